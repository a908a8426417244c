/*
 * Tests the XML export and import of saved assessments against the live database. save writes
 * assessments straight through stored procedures, dump reads every column of six read procedures
 * back as text, the export runs through AssessmentXMLGenerator or LoadDialog, and runImport feeds
 * a file to AssessmentImporter. Recorder wraps each connection the client opens in a proxy that
 * logs the procedures prepared and keeps the real connection, so tests can count saves and check
 * that connections were closed. Each test removes its own IDs first, through save or delete, so
 * leftovers of an earlier run do not interfere.
 */
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.awt.Dialog;
import java.awt.Window;
import java.io.File;
import java.io.FileWriter;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Proxy;
import java.nio.file.Files;
import java.sql.CallableStatement;
import java.sql.Connection;
import java.sql.ResultSet;
import java.util.Vector;

import javax.swing.SwingUtilities;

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
      // A plain client supplies the connection and the property manager the generator reads.
      SATUI ui = new SATUI();
      Connection conn = ui.connectionGenerator();
      File file = File.createTempFile("xg-test", ".xml");
      Vector pool = new Vector();

      // The comment holds a newline, an ampersand, angle brackets and quotes, and the second name
      // an ampersand; the export has to escape them and the import restore them for the dumps to
      // match.
      save(conn, "XG-TEST-1", "XG Alpha", "2001-02-03 04:05:06", "Ann Tester", "Bob Helper",
           "line one\nline two & <three> \"four\"");
      save(conn, "XG-TEST-2", "XG Beta & Co", "2002-03-04 05:06:07", "Bob Helper", "Ann Tester", "");
      // Each pool entry is a system name and start time joined by ^^; the assessment ID is not
      // part of the entry.
      pool.addElement("XG Alpha^^2001-02-03 04:05:06");
      pool.addElement("XG Beta & Co^^2002-03-04 05:06:07");
      // Snapshots taken before export; after delete and import the dumps must be equal character
      // for character, so any column the round trip alters fails the test.
      String before1 = dump(conn, "XG-TEST-1");
      String before2 = dump(conn, "XG-TEST-2");

      AssessmentXMLGenerator gen = AssessmentXMLGenerator.spawnNewXMLGenerator(pool, ui.getPropertyManager());
      gen.setExportFileName(file.toString());
      gen.resetOutputWriter();
      // run is called directly rather than started, so the export file is complete when it
      // returns.
      gen.run();

      delete(conn, "XG-TEST-1");
      delete(conn, "XG-TEST-2");
      // Confirms the delete took effect, so the later equality cannot come from rows that were
      // never removed.
      assertEquals("", rows(conn, "{call query_single_saved_assessment(?)}", "XG-TEST-1"));

      runImport(ui, file);

      assertEquals(before1, dump(conn, "XG-TEST-1"));
      assertEquals(before2, dump(conn, "XG-TEST-2"));

      delete(conn, "XG-TEST-1");
      delete(conn, "XG-TEST-2");
      conn.close();
      file.delete();
      ui.dispose();
   }


   /**
    *  The client, recording its error messages, the connections it opens and the
    *  procedures called on them.
    */
   static class Recorder extends SATUI
   {
      /**
       * errors gets each error text, opened each real connection handed out, and calls the SQL
       * text of each prepareCall on any of them.
       */
      Vector errors = new Vector(), opened = new Vector(), calls = new Vector();

      public void displayErrorDialog(String msg)
      {
         errors.addElement(msg);
      }

      public Connection connectionGenerator()
      {
         final Connection conn = super.connectionGenerator();
         opened.addElement(conn);
         // The proxy forwards every Connection method to the real connection and unwraps
         // InvocationTargetException so callers see the original exception; opened holds the real
         // connection, so isClosed reports its actual state.
         return (Connection) Proxy.newProxyInstance(getClass().getClassLoader(), new Class[] {Connection.class},
               (proxy, method, args) -> {
                  if (method.getName().equals("prepareCall"))
                     calls.addElement(args[0]);
                  try { return method.invoke(conn, args); } catch (InvocationTargetException e) { throw e.getCause(); }
               });
      }
   }


   @Test(timeout = 300000)
   public void aBrokenAssessmentIsReportedAndTheNextOneStillImported() throws Exception
   {
      Recorder ui = new Recorder();
      Connection conn = ui.connectionGenerator();
      delete(conn, "XG-TEST-3");
      delete(conn, "XG-TEST-4");
      // The first assessment's completed value is not a number, so its import fails; the second
      // has a valid value and must still be imported after the failure.
      File file = xmlFile(assessment("XG-TEST-3", "not a number") + assessment("XG-TEST-4", "0"));

      runImport(ui, file);

      // Only the start of the first recorded error is compared.
      assertTrue(((String) ui.errors.firstElement()).startsWith("I0404: ERROR! Could not import assessment"));
      assertEquals("", rows(conn, "{call query_single_saved_assessment(?)}", "XG-TEST-3"));
      // rows writes each column as label=value;, so this finds the stored row's ID column.
      assertTrue(rows(conn, "{call query_single_saved_assessment(?)}", "XG-TEST-4").contains("assessment_id=XG-TEST-4;"));
      delete(conn, "XG-TEST-4");
      conn.close();
      file.delete();
      ui.dispose();
   }


   @Test(timeout = 300000)
   public void importSavesEachAssessorAndConnectedSystemOnceAndClosesItsConnections() throws Exception
   {
      Recorder ui = new Recorder();
      Connection conn = ui.connectionGenerator();
      delete(conn, "XG-TEST-5");
      File file = xmlFile(assessment("XG-TEST-5", "0"));
      // Forgets the connection opened for setup, which stays open, so only connections of the
      // import are checked for closing.
      ui.opened.removeAllElements();

      runImport(ui, file);

      assertEquals("[]", ui.errors.toString());
      int assessors = 0, connected = 0, open = 0;
      for (int i = 0; i < ui.calls.size(); i++)
      {
         // Counts prepared calls whose SQL names each procedure; the file has one assessor and one
         // connected system, so one call of each is expected.
         assessors += ((String) ui.calls.elementAt(i)).contains("save_new_assessor") ? 1 : 0;
         connected += ((String) ui.calls.elementAt(i)).contains("save_connected_components") ? 1 : 0;
      }
      for (int i = 0; i < ui.opened.size(); i++)
         open += ((Connection) ui.opened.elementAt(i)).isClosed() ? 0 : 1;
      // Joining the three counts into one sentence makes a failure show all of them together.
      assertEquals("1 assessor saved, 1 connected system saved, 0 connections open",
                   assessors + " assessor saved, " + connected + " connected system saved, " + open + " connections open");
      delete(conn, "XG-TEST-5");
      conn.close();
      file.delete();
      ui.dispose();
   }


   @Test(timeout = 300000)
   public void exportTakesAnXmlFileNameWithSeveralDots() throws Exception
   {
      Recorder ui = new Recorder();
      Connection conn = ui.connectionGenerator();
      save(conn, "XG-TEST-6", "XG Gamma", "2003-04-05 06:07:08", "Ann Tester", "Bob Helper", "");
      // The name has dots before the .xml extension; deleting it first means the later read sees
      // only this export's output.
      final File file = new File(System.getProperty("java.io.tmpdir"), "xg.test.export.xml");
      file.delete();
      final LoadDialog load = new LoadDialog(ui);
      for (int i = 0; i < load.assessment_model.getRowCount(); i++)
         load.assessment_model.setValueAt(Boolean.valueOf("XG-TEST-6".equals(load.assessment_model.getValueAt(i, 3))), i, 4);

      // The user chooses the file; a chooser shown again is cancelled.
      Thread user = new Thread(() -> {
         try
         {
            for (int i = 0; i < 2; i++)
            {
               // Waits up to about ten seconds, 100 tries of 100 ms, for the chooser to show
               // before acting on it on the event thread.
               for (int t = 0; t < 100 && !load.exporter.isShowing(); t++)
                  Thread.sleep(100);
               final boolean first = i == 0;
               SwingUtilities.invokeAndWait(() -> {
                  if (first) { load.exporter.setSelectedFile(file); load.exporter.approveSelection(); }
                  else load.exporter.cancelSelection();
               });
               // Waits until the chooser has closed before the next round.
               while (load.exporter.isShowing())
                  Thread.sleep(100);
            }
         }
         catch (Exception e) { }
      });
      // As a daemon the user thread cannot keep the JVM alive if it is still waiting when the test
      // ends.
      user.setDaemon(true);
      user.start();
      // Runs on the test thread and blocks while the chooser is shown, which the user thread
      // answers.
      load.determineAssessmentsToExport();

      assertEquals("[]", ui.errors.toString());
      assertTrue(new String(Files.readAllBytes(file.toPath()), "UTF-8").contains("XG-TEST-6"));
      load.dispose();
      delete(conn, "XG-TEST-6");
      conn.close();
      file.delete();
      ui.dispose();
   }


   /**
    *  Runs the importer on its own thread, as the programs do; it ends with a
    *  modal summary (and may show modal errors), each is closed here.
    */
   private void runImport(SATUI ui, File file) throws Exception
   {
      AssessmentImporter importer = AssessmentImporter.spawnAssessmentImporter(ui, file.toString());
      importer.start();
      // While the importer runs, every showing dialog is disposed and the loop rechecks about
      // every 200 ms, so modal errors and the final summary cannot stall it; the loop ends once
      // the thread has finished.
      while (importer.isAlive())
      {
         Window[] windows = Window.getWindows();
         for (int i = 0; i < windows.length; i++)
            if (windows[i] instanceof Dialog && windows[i].isShowing())
               windows[i].dispose();
         importer.join(200);
      }
   }


   /**
    *  One assessment of an XML file, as the generator writes it: one assessor
    *  and one connected system of three fields each.
    */
   private String assessment(String id, String completed)
   {
      // completed is inserted as given, so callers can pass text that is not a number; the system
      // number includes the ID so each assessment has its own component.
      return "<assessment><assessmentname>" + id + "</assessmentname><startdate>2004-05-06 07:08:09</startdate>"
           + "<completed>" + completed + "</completed><bookmark>1.1.1</bookmark>"
           + "<primary_assessor>Ida Importer</primary_assessor><progress>0</progress>"
           + "<system><a>XG Import</a><b>NUM-" + id + "</b><c>Division 9</c><d>Major Application</d><e>Import</e></system>"
           + "<assessors><assessor><a>Ida Importer</a><b>ida@example.org</b><c>555-0101</c></assessor></assessors>"
           + "<criticalities><a>High</a><b>Medium</b><c>Low</c></criticalities>"
           + "<connectedsystems><component><a>Mail hub</a><b>2</b><c>Outbound</c></component></connectedsystems>"
           + "<policy></policy><critical></critical><questions></questions></assessment>";
   }


   private File xmlFile(String assessments) throws Exception
   {
      File file = File.createTempFile("xg-import", ".xml");
      FileWriter out = new FileWriter(file);
      // Wraps the assessments in the root element with version 2.0, the same frame as in the
      // generator's files.
      out.write("<assessments version=\"2.0\">" + assessments + "</assessments>");
      out.close();
      return file;
   }


   /**
    *  Saves an assessment through the same procedures the importer calls:
    *  a primary assessor, a second one who answered a question, a third one
    *  added to the assessment who answered nothing, and two answers.
    */
   private void save(Connection conn, String id, String name, String start, String primary,
                     String other, String comment) throws Exception
   {
      // Deleting first lets save run again over rows left by an earlier run.
      delete(conn, id);
      call(conn, "{call save_assessment(?, ?, ?, ?, ?, ?)}", new Object[] {id, start, 1, "2.1.1", primary, 42});
      call(conn, "{call save_component(?, ?, ?, ?, ?, ?)}",
           new Object[] {"NUM-" + id, id, "Division <7>", name, "Major Application", "Check the controls"});
      call(conn, "{call save_component_criticalities(?, ?, ?, ?, ?)}", new Object[] {id, "NUM-" + id, "High", "Medium", ""});
      call(conn, "{call save_connected_components(?, ?, ?, ?, ?)}", new Object[] {id, "NUM-" + id, "Mail hub", 2, "Outbound"});
      call(conn, "{call save_new_assessor(?, ?, ?, ?)}", new Object[] {primary, primary.charAt(0) + "@example.org", "555-0101", "N/A"});
      call(conn, "{call save_new_assessor(?, ?, ?, ?)}", new Object[] {other, other.charAt(0) + "@example.org", "", "N/A"});
      // The third assessor is tied to the assessment but answers nothing, so the round trip must
      // also keep assessors without answers.
      call(conn, "{call save_new_assessor(?, ?, ?, ?)}", new Object[] {"Cy Silent", "c@example.org", "555-0103", "N/A"});
      call(conn, "{call save_assessment_assessor(?, ?)}", new Object[] {id, "Cy Silent"});
      call(conn, "{call insert_assessment_question_response(?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?)}",
           new Object[] {id, 1, 1, 2, 0, 1, 1, 1, 0, 0, 0, comment, 1, 1, "Security office", 1});
      // Each response is followed by save_answered_question naming who answered it: the second
      // assessor for the first answer and the primary assessor for the second.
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
      // Binds values by position with setObject, leaving the SQL types of the strings and integers
      // to the driver; the statement is run for its effect only.
      for (int i = 0; i < values.length; i++)
         cs.setObject(i + 1, values[i]);
      cs.executeUpdate();
   }


   /**
    *  Everything the read procedures give for one assessment, as text.
    */
   private String dump(Connection conn, String id) throws Exception
   {
      // Concatenates six read procedures so one string comparison covers system data, component
      // details, assessors, connected systems and answers.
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
         // Each column becomes label=value; and each row ends in a newline; a call with no rows
         // gives the empty string, which the tests use to show absence.
         for (int i = 1; i <= rs.getMetaData().getColumnCount(); i++)
            text.append(rs.getMetaData().getColumnLabel(i)).append('=').append(rs.getString(i)).append(';');
         text.append('\n');
      }
      return text.toString();
   }
}
