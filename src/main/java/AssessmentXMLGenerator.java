import java.io.FileOutputStream;
import java.io.OutputStreamWriter;
import java.io.PrintWriter;
import java.sql.CallableStatement;
import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.ResultSet;
import java.util.Vector;

/**
 *  Writes the assessments chosen in the load dialog from the database
 *  into one XML file, in the form that AssessmentImporter reads back.
 */
public class AssessmentXMLGenerator
{
   /**
    *  Builds a generator for the given pool of "system name^^start timestamp"
    *  keys, as LoadDialog makes them. The property manager gives the
    *  database settings.
    */
   public static AssessmentXMLGenerator spawnNewXMLGenerator(Vector pool, ASSETPropertyManager props)
   {
      AssessmentXMLGenerator gen = new AssessmentXMLGenerator();
      gen.pool = pool;
      gen.props = props;
      return gen;
   }


   /**
    * The name is used by the next resetOutputWriter, and a writer already open keeps its file.
    */
   public void setExportFileName(String name)
   {
      export_file_name = name;
   }


   /**
    *  Opens the writer on the export file, emptying the file.
    */
   public void resetOutputWriter()
   {
      try
      {
         // A writer left open by an earlier reset is closed before the file is opened again.
         if (out != null)
            out.close();
         // Opening without append empties the file. UTF-8 here matches the encoding declared in
         // the XML header.
         out = new PrintWriter(new OutputStreamWriter(new FileOutputStream(export_file_name), "UTF-8"));
      }
      catch (Exception e)
      {
         e.printStackTrace();
      }
   }


   /**
    *  Writes every saved assessment whose system name and start timestamp
    *  match a pool key, then closes the file.
    */
   public void run()
   {
      // resetOutputWriter must have been called first, since out is used here without a null
      // check.
      Connection conn = null;
      ResultSet saved = null;

      try
      {
         Class.forName(props.getProperty("sat.data.driver"));
         conn = DriverManager.getConnection(props.getProperty("sat.data.connstring"),
               props.getProperty("sat.data.username"), props.getProperty("sat.data.password"));

         out.println("<?xml version=\"1.0\" encoding=\"UTF-8\"?>");
         out.println("<assessments version=\"2.0\">");

         saved = conn.prepareCall("{call get_saved_assessments}").executeQuery();
         // Every saved assessment is fetched and filtered here by its key. A key that matches
         // several rows writes each of them.
         while (saved.next())
         {
            // The key is trimmed the same way LoadDialog trims its table cells.
            if (pool.contains(saved.getString("component_name").trim() + "^^" + saved.getString("start_timestamp").trim()))
               writeAssessment(conn, saved.getString("id").trim(), saved.getString("bookmark"));
         }

         out.println("</assessments>");
         conn.close();
      }
      catch (Exception e)
      {
         e.printStackTrace();
      }
      // Closing outside the try releases the file whether or not the export finished.
      out.close();
   }


   /**
    *  Writes one <assessment> element. The importer reads the children of
    *  each block by position, so the order below is fixed.
    */
   private void writeAssessment(Connection conn, String id, String bookmark) throws Exception
   {
      CallableStatement call = null;
      ResultSet info = null;
      ResultSet part = null;

      call = conn.prepareCall("{call query_single_saved_assessment(?)}");
      call.setString(1, id);
      info = call.executeQuery();
      info.next();

      call = conn.prepareCall("{call get_all_component_information(?, ?)}");
      call.setString(1, info.getString("component_num"));
      call.setString(2, id);
      part = call.executeQuery();
      // Only the first row is read, and the location and the three criticalities below come from
      // it.
      part.next();

      // The importer takes the first "completed" tag of the assessment, so the
      // single values come before the questions, which hold a "completed" too.
      out.println("<assessment>");
      // This element holds the database id of the saved assessment.
      element("assessmentname", id);
      element("startdate", info.getString("start_timestamp"));
      element("completed", info.getString("completed"));
      element("bookmark", bookmark);
      element("primary_assessor", info.getString("primary_assessor"));
      element("progress", info.getString("progress"));

      // name, number, location, type, objective, as save_component takes them
      out.println("<system>");
      element("name", info.getString("component_name"));
      element("number", info.getString("component_num"));
      element("location", part.getString("location"));
      element("type", info.getString("component_type"));
      element("objective", info.getString("component_assessment_obj"));
      out.println("</system>");

      out.println("<criticalities>");
      element("confidentiality", part.getString("confidentiality"));
      element("integrity", part.getString("integrity"));
      element("availability", part.getString("availability"));
      out.println("</criticalities>");

      call = conn.prepareCall("{call get_assessment_assessors(?)}");
      call.setString(1, id);
      part = call.executeQuery();
      out.println("<assessors>");
      while (part.next())
      {
         out.println("<assessor>");
         element("full_name", part.getString("full_name"));
         element("email", part.getString("email"));
         element("phone", part.getString("phone"));
         out.println("</assessor>");
      }
      out.println("</assessors>");

      call = conn.prepareCall("{call get_connected_components(?)}");
      call.setString(1, id);
      part = call.executeQuery();
      out.println("<connectedsystems>");
      while (part.next())
      {
         out.println("<component>");
         element("name", part.getString("conn_name"));
         element("value", part.getString("conn_value"));
         element("info", part.getString("conn_info"));
         out.println("</component>");
      }
      out.println("</connectedsystems>");

      // Objectives and critical elements are kept as answers in the
      // database, so they go out with the questions and these blocks stay empty.
      out.println("<policy></policy>");
      out.println("<critical></critical>");

      call = conn.prepareCall("{call get_assessment_responses(?)}");
      call.setString(1, id);
      part = call.executeQuery();
      out.println("<questions>");
      while (part.next())
      {
         out.println("<question>");
         // The three parts are joined with dots, so section 2, subsection 1, question 4 gives
         // "2.1.4".
         element("number", part.getString("major_section") + "." + part.getString("minor_section") + "." + part.getString("question_number"));
         // the order of insert_assessment_question_response's values 6 to 16,
         // then the assessor who answered
         for (int i = 0; i < question_columns.length; i++)
            element(question_columns[i], part.getString(question_columns[i]));
         out.println("</question>");
      }
      out.println("</questions>");
      out.println("</assessment>");
   }


   /**
    *  Writes one element with its text escaped. An empty element would be
    *  skipped by the importer and shift the later values, so an empty value
    *  is written as a single space.
    */
   private void element(String name, String value)
   {
      if (value == null || value.length() == 0)
         value = " ";
      // "&" is replaced first so the "&" inside "&lt;" and "&gt;" is not escaped again: "a<b"
      // becomes "a&lt;b", not "a&amp;lt;b". None of the three characters is special in a regular
      // expression, so replaceAll matches them literally.
      value = value.replaceAll("&", "&amp;").replaceAll("<", "&lt;").replaceAll(">", "&gt;");
      out.println("<" + name + ">" + value + "</" + name + ">");
   }


   Vector pool = null;
   ASSETPropertyManager props = null;
   String export_file_name = "";
   PrintWriter out = null;
   /**
    * The importer reads each question's children by position, so this order is part of the file
    * format. Inserting, removing or moving a name shifts every later value.
    */
   String[] question_columns = {"level1", "level2", "level3", "level4", "level5", "na",
                                "cmnts", "rbdm", "ar", "reviewer", "completed", "full_name"};
}
