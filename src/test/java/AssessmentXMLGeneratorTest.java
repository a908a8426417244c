import static org.junit.Assert.assertEquals;

import java.awt.Dialog;
import java.awt.Window;
import java.io.File;
import java.sql.CallableStatement;
import java.sql.Connection;
import java.sql.ResultSet;
import java.util.Vector;

import org.junit.Test;

/**
 *  Round trip of the XML export: two saved assessments are exported to one
 *  file, deleted, and imported again; the database must then give back the
 *  same system data, assessors and answers. Needs the database of db/setup.sh,
 *  sat.conf in the working directory and a display (xvfb-run).
 */
public class AssessmentXMLGeneratorTest
{
   @Test(timeout = 300000)
   public void exportDeleteImportGivesTheSameAssessments() throws Exception
   {
      SATUI ui = new SATUI();
      Connection conn = ui.connectionGenerator();
      File file = File.createTempFile("xg-test", ".xml");
      Vector pool = new Vector();

      save(conn, "XG-TEST-1", "XG Alpha", "2001-02-03 04:05:06", "Ann Tester", "Bob Helper",
           "line one\nline two & <three> \"four\"");
      save(conn, "XG-TEST-2", "XG Beta & Co", "2002-03-04 05:06:07", "Bob Helper", "Ann Tester", "");
      pool.addElement("XG Alpha^^2001-02-03 04:05:06");
      pool.addElement("XG Beta & Co^^2002-03-04 05:06:07");
      String before1 = dump(conn, "XG-TEST-1");
      String before2 = dump(conn, "XG-TEST-2");

      AssessmentXMLGenerator gen = AssessmentXMLGenerator.spawnNewXMLGenerator(pool, ui.getPropertyManager());
      gen.setExportFileName(file.toString());
      gen.resetOutputWriter();
      gen.run();

      delete(conn, "XG-TEST-1");
      delete(conn, "XG-TEST-2");
      assertEquals("", rows(conn, "{call query_single_saved_assessment(?)}", "XG-TEST-1"));

      // The importer ends with a modal summary (and shows modal errors); each is closed here.
      AssessmentImporter importer = AssessmentImporter.spawnAssessmentImporter(ui, file.toString());
      importer.start();
      while (importer.isAlive())
      {
         Window[] windows = Window.getWindows();
         for (int i = 0; i < windows.length; i++)
            if (windows[i] instanceof Dialog && windows[i].isShowing())
               windows[i].dispose();
         importer.join(200);
      }

      assertEquals(before1, dump(conn, "XG-TEST-1"));
      assertEquals(before2, dump(conn, "XG-TEST-2"));

      delete(conn, "XG-TEST-1");
      delete(conn, "XG-TEST-2");
      conn.close();
      file.delete();
      ui.dispose();
   }


   /**
    *  Saves an assessment through the same procedures the importer calls:
    *  a primary assessor, a second one who answered a question, a third one
    *  added to the assessment who answered nothing, and two answers.
    */
   private void save(Connection conn, String id, String name, String start, String primary,
                     String other, String comment) throws Exception
   {
      delete(conn, id);
      call(conn, "{call save_assessment(?, ?, ?, ?, ?, ?)}", new Object[] {id, start, 1, "2.1.1", primary, 42});
      call(conn, "{call save_component(?, ?, ?, ?, ?, ?)}",
           new Object[] {"NUM-" + id, id, "Division <7>", name, "Major Application", "Check the controls"});
      call(conn, "{call save_component_criticalities(?, ?, ?, ?, ?)}", new Object[] {id, "NUM-" + id, "High", "Medium", ""});
      call(conn, "{call save_connected_components(?, ?, ?, ?, ?)}", new Object[] {id, "NUM-" + id, "Mail hub", 2, "Outbound"});
      call(conn, "{call save_new_assessor(?, ?, ?, ?)}", new Object[] {primary, primary.charAt(0) + "@example.org", "555-0101", "N/A"});
      call(conn, "{call save_new_assessor(?, ?, ?, ?)}", new Object[] {other, other.charAt(0) + "@example.org", "", "N/A"});
      call(conn, "{call save_new_assessor(?, ?, ?, ?)}", new Object[] {"Cy Silent", "c@example.org", "555-0103", "N/A"});
      call(conn, "{call save_assessment_assessor(?, ?)}", new Object[] {id, "Cy Silent"});
      call(conn, "{call insert_assessment_question_response(?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?)}",
           new Object[] {id, 1, 1, 2, 0, 1, 1, 1, 0, 0, 0, comment, 1, 1, "Security office", 1});
      call(conn, "{call save_answered_question(?, ?, ?, ?, ?, ?)}", new Object[] {other, id, 1, 1, 2, 0});
      call(conn, "{call insert_assessment_question_response(?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?)}",
           new Object[] {id, 17, 2, 1, 0, 0, 0, 0, 0, 0, 1, "", 0, 0, "", 0});
      call(conn, "{call save_answered_question(?, ?, ?, ?, ?, ?)}", new Object[] {primary, id, 17, 2, 1, 0});
   }


   private void delete(Connection conn, String id) throws Exception
   {
      call(conn, "{call delete_saved_assessment(?, ?, ?)}", new Object[] {id, "", ""});
   }


   private void call(Connection conn, String sql, Object[] values) throws Exception
   {
      CallableStatement cs = conn.prepareCall(sql);
      for (int i = 0; i < values.length; i++)
         cs.setObject(i + 1, values[i]);
      cs.executeUpdate();
   }


   /**
    *  Everything the read procedures give for one assessment, as text.
    */
   private String dump(Connection conn, String id) throws Exception
   {
      return rows(conn, "{call search_saved_assessments('assessment_id', ?)}", id)
           + rows(conn, "{call query_single_saved_assessment(?)}", id)
           + rows(conn, "{call get_all_component_information('', ?)}", id)
           + rows(conn, "{call get_assessment_assessors(?)}", id)
           + rows(conn, "{call get_connected_components(?)}", id)
           + rows(conn, "{call get_assessment_responses(?)}", id);
   }


   private String rows(Connection conn, String sql, String id) throws Exception
   {
      StringBuffer text = new StringBuffer();
      CallableStatement cs = conn.prepareCall(sql);
      cs.setString(1, id);
      ResultSet rs = cs.executeQuery();
      while (rs.next())
      {
         for (int i = 1; i <= rs.getMetaData().getColumnCount(); i++)
            text.append(rs.getMetaData().getColumnLabel(i)).append('=').append(rs.getString(i)).append(';');
         text.append('\n');
      }
      return text.toString();
   }
}
