/**
 * Returns false for every cell, so the assessment table cannot be edited.
 */
final class ClientAssessmentChooserTableModel extends SortableTableModel {

    public boolean isCellEditable(int row, int column) {
        return false;
    }
}
