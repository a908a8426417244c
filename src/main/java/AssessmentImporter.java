import java.awt.Frame;
import java.sql.CallableStatement;
import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.util.StringTokenizer;
import java.util.Vector;

import org.apache.xerces.parsers.DOMParser;
import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

/**
 * This class imports one or more assessments from an XML file
 * into ASSET.  It runs as a separate thread and is given
 * the name of the file to import.
 **/


public class AssessmentImporter extends Thread{

	ASSET parent = null;
	
	String file_name = "";

	String active_assessment_id = "";
	
	String system_name = "";
	
	DOMParser parser = new DOMParser();
	
	Document imported_assessment = null;
	
	private AssessmentImporter(ASSET parent, String file_name){
	  setParent(parent);
	  setFileName(file_name);
	}
	
	public static AssessmentImporter spawnAssessmentImporter(ASSET parent, String file_name){
		return new AssessmentImporter(parent, file_name);
	}
	
	public String getSystemName(){
		return system_name;
	}
	
	
	public void setSystemName(String name){
		system_name = name;
	}
	
	public String getActiveAssessmentID(){
		return active_assessment_id;
	}
	
	
	public void setActiveAssessmentID(String new_id){
		active_assessment_id = new_id;
	}
	
	public void setFileName(String new_file){
		file_name = new_file;
	}
	
	public String getFileName(){
		return file_name;
	}
	
	public void setParent(ASSET new_parent){
	  parent = new_parent;	
	}
	


	
	
	
/****************************************************************
 * Section Starts Here: Helper Methods for Assessment Processing															     *
 ****************************************************************/

/**
 * This method processes a sub-tree for a prefixed number of
 * levels and returns an array with the contents of the subtree
 * as well as the number in each prefix through positional
 * references
 * @param tree_list NodeList a structure containing a sub-tree structure of an
 * assessment - the sub_child name must be plural
 * @param String the name of the child of the given subtree - this
 * name should be in the singular form of the plural form above
 * for example, system -> systems
 * Return1: Vector contains an array of elements offered
 * by the prefix positional reference in the third dimension, and
 * the set of sub-trees in the second dimension an the values of a 
 * subtree in the first dimension
 **/
 private Vector processMultiLevelSubTree(NodeList tree_list, String sub_child_name){

  // Each element is the Vector of one matching child; an error part way through returns only the
  // children read so far.
  Vector result_arrays = new Vector();
  
  Element sub_tree_parent = null;
  
  NodeList sub_trees = null;
  
  try{
  	/* this returns the root of the tree structure */
  	sub_tree_parent = (Element)tree_list.item(0);
  	
  	/* for each element in that tree structure */
  	/* retrieve such elements into a list using sub_child_name as a query */
  	sub_trees = sub_tree_parent.getElementsByTagName(sub_child_name);  	
  	
  	// getElementsByTagName searches all descendants, so nested tags with the same name are also
  	// collected.
  	for (int i = 0; i < sub_trees.getLength(); i++){
  		result_arrays.addElement(this.processSingleSubTree(sub_trees.item(i)));
  	}
  	
  	return result_arrays;
  }
  catch (Exception e){
  	e.printStackTrace();
  }
  
  return result_arrays;
	
  	
  	
  }


 private Vector processSingleSubTree(Node tree){
 	/* this defines a vector that will store all necessary information */
 	Vector temp = new Vector();
 	
 	Node tree_child = null;

  NodeList tree_node_list = null, tree_node_children = null;

	
	try{


		 // A non-element node leaves the list null, and the loop then throws, which returns an
		 // empty Vector.
		 if (tree.getNodeType() == Node.ELEMENT_NODE) {
		/* retrieve the assessors of a particular question, 
		   set of assessors are stored as separate tuples
		   in the first dimension */
		   tree_node_list = tree.getChildNodes();
		 }

		/* For each child in the list, traverse down its tree
		   and retrieve the value (CDATA) as a vector and insert */
		for(int i = 0; i < tree_node_list.getLength(); i++){

			tree_child = tree_node_list.item(i);

			tree_node_children = tree_child.getChildNodes();
			
			
			/* due to the way that CDATA is stored as a value field of a child
			   node, it is required to manually parse through the tree -
			   once this is done then the value can be set accordingly */
			   
			 String nodeValue = "";
			 // Children with no content add nothing, so positions in the result shift; whitespace
			 // text nodes between tags also have no children and are skipped.
			 if (tree_node_children.getLength() != 0){
  		   	 	for (Node attribute = tree_node_children.item(0); attribute != null; attribute =  attribute.getNextSibling()) {
       	 		 // Text and CDATA pieces are trimmed and joined with no separator, e.g. " 4 " and
       	 		 // "2" give "42". A child element here has a null value and ends the walk through
       	 		 // the exception.
       	 		 nodeValue += attribute.getNodeValue().trim();
      	 		}
      	  	 temp.addElement(nodeValue);
			}
		}
		
	// Any exception yields whatever was collected before it.
	return temp;
	} catch (Exception e){
		e.printStackTrace();
	}
	
	return temp;
  }


/**
 * This method processes a sub-tree and returns an array
 * with the contents of the subtree from their positional
 * references
 * @param tree_list NodeList a structure containing a sub-tree structure of an
 * assessment
 * Return: Vector contains an array of elements offered
 * by the sub-tree structure from top to bottom in its proper hierarchical order
 **/

 private Vector processSingleSubTree(NodeList tree_list){
 	
 	/* this defines a vector that will store all necessary information */
 	Vector temp = new Vector();
 	
 	Node tree = null;
 	
 	Node tree_child = null;

  NodeList tree_node_list = null, tree_node_children = null;

	
	try{
		/* this returns the root of the tree structure */
  	tree = tree_list.item(0);

		 if (tree.getNodeType() == Node.ELEMENT_NODE) {
		/* retrieve the assessors of a particular question, 
		   set of assessors are stored as separate tuples
		   in the first dimension */
		   tree_node_list = tree.getChildNodes();
		 }

		/* For each child in the list, traverse down its tree
		   and retrieve the value (CDATA) as a vector and insert */
		for(int i = 0; i < tree_node_list.getLength(); i++){

			tree_child = tree_node_list.item(i);

			tree_node_children = tree_child.getChildNodes();
			
			
			/* due to the way that CDATA is stored as a value field of a child
			   node, it is required to manually parse through the tree -
			   once this is done then the value can be set accordingly */
			   
			 String nodeValue = "";
			 if (tree_node_children.getLength() != 0){
  		   	 	for (Node attribute = tree_node_children.item(0); attribute != null; attribute =  attribute.getNextSibling()) {
       	 		 nodeValue += attribute.getNodeValue().trim();
      	 		}
      	  	 temp.addElement(nodeValue);
			}  
		}
		
	return temp;
	} 
	catch (Exception e){
		e.printStackTrace();
	}
	
	return temp;
  }

 /**
  * Built when the object is created, before setParent runs, so the cast is done on a null parent
  * and the dialog has no owner. It is shared by every assessment in one import and reset in
  * importAssessment.
  */
 private WarningDialog dlg = new WarningDialog((java.awt.Frame)parent, "Overwriting Assessment",
		 "The assessment shown below already exists in the database", "Are you sure that you want to overwrite?");
 

  private boolean processAssessment(Element assessment){
  	
    /* this defines declares a boolean success flag for the method */

   	boolean success = false;

   	/* this section determines the callable statements that must be
	  supplied in order for the proper stored procedures to be called
	  */

	CallableStatement save_new_component = null;

   	CallableStatement save_new_assessment = null;

   	CallableStatement save_criticalities = null;

   	CallableStatement connected_system = null;

   	CallableStatement save_question_block = null;

   	CallableStatement assessors = null;
    
   	/* these section contain definitions of temporary buffers to be used for
   	 * storing values from one store procedure to another */
     
   	PreparedStatement assessmentCheck = null;
   	
   	Connection conn1 = null;
   	
   	Vector system_results = null, assessor_list = null, criticalities = null, 
      conn_systems = null, policy = null, critical_elem = null, questions = null, temp_buffer = null;

   	String assessment_name = "", start_date = "", primary_assessor = "";

   	String bookmark = "", system_number = "";

   	int completed = 0, progress = 0;
    
    /* This section uses the CallableStatement class of JDBC to store
       the data for each of the necessary components.  It is called
       on a DOM representation of the system elements in the XML file
       */

	   /* First: start the sequential storing of the hierarchical
		  data stracture.
		*/

	   /* this call simply retrieves all of the required
	      components for this stage of processing - it must be
	      passed to getTextValueFromNode */
   try{
	   // Positions in the system block are fixed: 0 name, 1 number, 2 to 4 passed to
	   // save_component.
	   system_results = this.processSingleSubTree(assessment.getElementsByTagName("system"));

      setSystemName((String)system_results.elementAt(0));
      
		  assessment_name = getTextValueFromNode(assessment.getElementsByTagName("assessmentname")).trim();

	 	  this.setActiveAssessmentID(assessment_name);
	 	  
	 	  start_date = getTextValueFromNode(assessment.getElementsByTagName("startdate")).trim();

	 	  // A non-numeric completed or progress value throws and skips this assessment.
	 	  completed = Integer.parseInt(getTextValueFromNode(assessment.getElementsByTagName("completed")));

	 	  bookmark = getTextValueFromNode(assessment.getElementsByTagName("bookmark"));

	 	  primary_assessor = getTextValueFromNode(assessment.getElementsByTagName("primary_assessor")).trim();

	 	  progress = Integer.parseInt(getTextValueFromNode(assessment.getElementsByTagName("progress")));
         
         system_number = (String)system_results.elementAt(1);
		  
         assessor_list = processMultiLevelSubTree(assessment.getElementsByTagName("assessors"), "assessor");
      
      criticalities = this.processSingleSubTree(assessment.getElementsByTagName("criticalities"));
      
      conn_systems = processMultiLevelSubTree(assessment.getElementsByTagName("connectedsystems"),"component");
      
      policy = processMultiLevelSubTree(assessment.getElementsByTagName("policy"), "objective");
      
      critical_elem = processMultiLevelSubTree(assessment.getElementsByTagName("critical"), "element");
      
      questions = processMultiLevelSubTree(assessment.getElementsByTagName("questions"), "question");
      
            
	 	  		  
	   /* ask before overwriting an assessment that already exists */
       
       conn1 = parent.connectionGenerator();
       
       assessmentCheck = conn1.prepareStatement("SELECT assessment_id from assessments where assessment_id = ?");
       assessmentCheck.setString(1, assessment_name);
       
       ResultSet res = assessmentCheck.executeQuery();
       
       // Declining to overwrite skips this assessment only.
       if (res.next()){
    	  if (!dlg.askConfirmation(assessment_name)){
    	    return false;  
    	  }
       }
	   
	   conn1.close();
	   conn1 = parent.connectionGenerator();
	    
		/* stores the assessment based on the information that was given
			 in the imported data stracture */
		save_new_assessment = conn1.prepareCall("{call save_assessment (?, ?, ?, ?, ?, ?)}");

		save_new_assessment.setString(1,assessment_name);

		save_new_assessment.setString(2,start_date);

		save_new_assessment.setInt(3,completed);

		save_new_assessment.setString(4,bookmark);

		save_new_assessment.setString(5,primary_assessor);

		save_new_assessment.setInt(6,progress);

		// The assessment row is written first; each later step uses a new connection and there is
		// no transaction, so a failure here leaves the earlier rows stored.
		save_new_assessment.executeUpdate();
		
		conn1.close();
		
		   /* Third: store the system component of the assessment
		   */
		conn1 = parent.connectionGenerator();
		
		save_new_component = conn1.prepareCall("{call save_component (?, ?, ?, ?, ?, ?)}");

		save_new_component.setString(1,system_number);

		save_new_component.setString(2,assessment_name);
		
		save_new_component.setString(3,(String)system_results.elementAt(2));

		save_new_component.setString(4,(String)system_results.elementAt(0));

		save_new_component.setString(5,(String)system_results.elementAt(3));

		save_new_component.setString(6,(String)system_results.elementAt(4));

		save_new_component.executeUpdate();
		
		conn1.close();

		  /* Second: Insert all of the assessors that apear in the
			assessors section */
			/* there will be x number of assessors total that will
			   need to be stored */
		  	for (int i = 0; i < assessor_list.size(); i++){
		  	  /* retrieve a temp buffer from the get vector element set */
		  	  temp_buffer = (Vector)assessor_list.elementAt(i);
					conn1 = parent.connectionGenerator();
					
                    assessors = conn1.prepareCall("{call save_new_assessor(?, ?, ?, ?)}");
					// Fewer than three non-empty fields throws ArrayIndexOutOfBoundsException and
					// ends this assessment's import.
					assessors.setString(1,(String)temp_buffer.elementAt(0));
					assessors.setString(2,(String)temp_buffer.elementAt(1));
					assessors.setString(3,(String)temp_buffer.elementAt(2));
					assessors.setString(4,"N/A");
					assessors.executeUpdate();
					// linked to this assessment too, as the assessment window reads its assessors
					assessors = conn1.prepareCall("{call save_assessment_assessor (?, ?)}");
					assessors.setString(1,assessment_name);
					assessors.setString(2,(String)temp_buffer.elementAt(0));
					assessors.executeUpdate();
					
					conn1.close();
	   		}
			   
		conn1 = parent.connectionGenerator();

		/* Fourth - Store the various criticalities for a given
		   assessment */
		 save_criticalities =  conn1.prepareCall("{call save_component_criticalities (?, ?, ?, ?, ?) }");
			
		 save_criticalities.setString(1,assessment_name);

		 save_criticalities.setString(2,system_number);

		 // The criticalities block must hold at least three values, in order.
		 save_criticalities.setString(3,(String)criticalities.elementAt(0));

		 save_criticalities.setString(4,(String)criticalities.elementAt(1));

		 save_criticalities.setString(5,(String)criticalities.elementAt(2));

		 save_criticalities.executeUpdate();
		 
		 conn1.close();
		 
		

		 /* Fifth - store all of the connected systems that are a child
			component of the given system*/
		for (int i = 0; i < conn_systems.size(); i++){
				/* retrieve a temp buffer from the get vector element set */
				
		    temp_buffer = (Vector)conn_systems.elementAt(i);
				
					conn1 = parent.connectionGenerator();
					
					connected_system = conn1.prepareCall("{call save_connected_components (?, ?, ?, ?, ?)}");

					connected_system.setString(1,assessment_name);

					connected_system.setString(2,system_number);

					connected_system.setString(3,(String)temp_buffer.elementAt(0));

					// The second field must be an integer, or this assessment's import ends.
					connected_system.setInt(4,Integer.parseInt((String)temp_buffer.elementAt(1)));

					connected_system.setString(5,(String)temp_buffer.elementAt(2));

					connected_system.executeUpdate();

					conn1.close();
			}


	  	StringTokenizer parser = null;
		/* Sixth - store all of a given assessments objectives */
		for (int i = 0; i < policy.size(); i++){
				/* retrieve a temp buffer from the get vector element set */
		  	temp_buffer = (Vector)policy.elementAt(i);
		  	System.out.println((String)temp_buffer.elementAt(0));
		  	System.out.println((String)temp_buffer.elementAt(1));
				// Objective numbers have the form chapter.section.question, e.g. "3.2.7" gives 3,
				// 2 and 7; fewer than three parts throws NoSuchElementException.
				parser = new StringTokenizer((String)temp_buffer.elementAt(0),".");
				
				conn1 = parent.connectionGenerator();
				
				// Objectives store only the number and critical element; every condition, comment
				// and status is zero or empty.
				save_question_block = conn1.prepareCall("{call insert_assessment_question_response (?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?)}");
				
				
				/* First User Defined Parameter: the assessment ID string - */
				save_question_block.setString(1,assessment_name);

				/* Second User Defined Parameter: chapter_id */
				save_question_block.setInt(2,Integer.parseInt(parser.nextToken()));

				/* Third User Defined Parameter: section_id */
				save_question_block.setInt(3,Integer.parseInt(parser.nextToken()));

				/* Fourth User Defined Parameter: assessment_question_number */
				save_question_block.setInt(4,Integer.parseInt(parser.nextToken()));
				
				/* Fifth User Defined Parameter: default_value set to 0 */
				save_question_block.setInt(5,0);

				/* Sixth User Defined Parameter: the critical element - retrieved 
				 * from first tuple*/
				save_question_block.setInt(6,Integer.parseInt((String)temp_buffer.elementAt(1)));

				/* Seventh User Defined Parameter: PA condition */
				/* set to nothing  - this happens with a policy ? */
				save_question_block.setInt(7,0);

				/* Eighth User Defined Parameter: POA condition */
				/* set to nothing  - this happens with a policy ? */
				save_question_block.setInt(8,0);

				/* Ninth User Defined Parameter: PoP condition */
				/* set to nothing  - this happens with a policy ? */
				save_question_block.setInt(9,0);
				
				/* Tenth User Defined Parameter: IA condition */
				save_question_block.setInt(10,0);
				
				/* Eleventh User Defined Parameter: AA condition */
				save_question_block.setInt(11,0);
				
				/* Twelfth User Defined Parameter: User comments set to nothing */

				save_question_block.setString(12,"");

				/* Thirteenth User Defined Parameter: CE Status set to default */
				save_question_block.setInt(13, 0);
				
				/* Fourteenth User Defined Parameter: Source of Reference Status
				 * set to 0 by default */
				save_question_block.setInt(14, 0);
			
				/* Fifteenth User Defined Parameter: SoR set to the empty 
				 * string when imported */
				 
				save_question_block.setString(15, "");
				
				 /* Sixteenth User Defined Parameter: Essential Element count 
				  * is set to 1 on import.
				  */
				 save_question_block.setInt(16, 1);
				 
				 
				save_question_block.executeUpdate();
				
				conn1.close();
	   }

	   save_question_block = null;

	   /* Seventh - store all of the critical elements associated
			with a given assessment */
		   
		for (int i = 0; i < critical_elem.size(); i++){
				/* retrieve a temp buffer from the get vector element set */
				
		  	temp_buffer = (Vector)critical_elem.elementAt(i);

		  	/* this part will need to be modified also be modified if the
		  	   XML file ever changes orientation from number or
		  	   e^'s out to e's out with a . (10.1) */
		  	parser = new StringTokenizer((String)temp_buffer.elementAt(0),".");
		  	
		  	conn1 = parent.connectionGenerator();
			
		  	save_question_block = conn1.prepareCall("{call insert_assessment_question_response (?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?)}");
				
				/* First User Defined Parameter: the assessment ID string - */
				save_question_block.setString(1,assessment_name);

				/* Second User Defined Parameter: chapter_id */
				save_question_block.setInt(2,Integer.parseInt(parser.nextToken()));

				/* Third User Defined Parameter: section_id */
				save_question_block.setInt(3,Integer.parseInt(parser.nextToken()));

				/* Fourth User Defined Parameter: assessment_question_number */
				save_question_block.setInt(4,Integer.parseInt(parser.nextToken()));

				/* Fifth User Defined Parameter: default_value set to 0 */
				save_question_block.setInt(5,0);

				/* Sixth User Defined Parameter: the critical element - retrieved 
				 * from first tuple*/
				 
				
				save_question_block.setInt(6,Integer.parseInt((String)temp_buffer.elementAt(1)));

				/* Seventh User Defined Parameter: PA condition */
				/* 2nd tuple  */

				save_question_block.setInt(7,Integer.parseInt((String)temp_buffer.elementAt(2)));

				/* Eighth User Defined Parameter: POA condition */
				/* 3rd tuple */

				save_question_block.setInt(8,Integer.parseInt((String)temp_buffer.elementAt(3)));

				/* Ninth User Defined Parameter: PoP condition */
				/* 4th tuple */

				save_question_block.setInt(9,Integer.parseInt((String)temp_buffer.elementAt(4)));
				
				/* Tenth User Defined Parameter: IA condition */
				/* 5th tuple */

				save_question_block.setInt(10,Integer.parseInt((String)temp_buffer.elementAt(5)));
				
				/* Eleventh User Defined Parameter: AA condition set to 0 */
				save_question_block.setInt(11,0);
				
				/* Twelfth User Defined Parameter: User comments set to nothing */

				save_question_block.setString(12,"");

				/* Thirteenth User Defined Parameter: CE status set to 0 on import */
				save_question_block.setInt(13, 0);
				
				/* Fourteenth User Defined Parameter: Source of reference status set
				 * to 0 on import*/
				save_question_block.setInt(14, 0);
			
				/* Fifteenth User Defined Parameter: SoR set to the empty 
				 * string when imported */
				save_question_block.setString(15, "");
				
				/* Sixteenth User Defined Parameter: essential
				 * element count set to 1 on import */
				save_question_block.setInt(16, 1);
				 
				 
				save_question_block.executeUpdate();
				conn1.close();
	   }

	   save_question_block = null;

	   /* Eighth - store all of the data entered for each question in
			the assessment */
			Connection conn2 = null;
			CallableStatement assessor_sp = null;
			int major = 0, minor = 0, num = 0;
			
		for (int i = 0; i < questions.size(); i++){
				/* retrieve a temp buffer from the get vector element set */
				
		  	temp_buffer = (Vector)questions.elementAt(i);
		  	/* this section parses the question number using tokenizer */
		  	parser = new StringTokenizer((String)temp_buffer.elementAt(0),".");
		  	/* parses the question into chapter_#,section_#, and question # */
		  	major = Integer.parseInt(parser.nextToken());
		    // Major, minor and num are kept in variables because both stored procedures below need
		    // them.
		    minor = Integer.parseInt(parser.nextToken());
		    num = Integer.parseInt(parser.nextToken());
		    System.out.println((String)temp_buffer.elementAt(0));
		    
		    conn1 = parent.connectionGenerator();
		    // Two connections are held open at once for each question, one per stored procedure.
		    conn2 = parent.connectionGenerator();
			
			/* the second connection is used to attach the assessor
			 * of the question 
			 */
			save_question_block = conn1.prepareCall("{call insert_assessment_question_response (?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?)}");
			// save_answered_question links field 12, the question's assessor, to the same chapter,
			// section and number.
			assessor_sp = conn2.prepareCall("{call save_answered_question (?, ?, ?, ?, ?, ?)}");
			
			/* First User Defined Parameter: the assessment ID string - */
			save_question_block.setString(1,assessment_name);

			/* Second User Defined Parameter: chapter_id */
			save_question_block.setInt(2,major);

			/* Third User Defined Parameter: section_id */
			save_question_block.setInt(3,minor);

			/* Fourth User Defined Parameter: assessment_question_number */
			save_question_block.setInt(4,num);
			
			/* Fifth User Defined Parameter: default_value set to 0 */
			save_question_block.setInt(5,0);

			/* Sixth User Defined Parameter: the critical element - retrieved 
			 * from first tuple*/
			 
		  	save_question_block.setInt(6,Integer.parseInt((String)temp_buffer.elementAt(1)));

			/* Seventh User Defined Parameter: PA condition */
			/* 2nd tuple  */

			save_question_block.setInt(7,Integer.parseInt((String)temp_buffer.elementAt(2)));
				
			/* Eighth User Defined Parameter: POA condition */
			/* 3rd tuple */

			save_question_block.setInt(8,Integer.parseInt((String)temp_buffer.elementAt(3)));

			/* Ninth User Defined Parameter: PoP condition */
			/* 4th tuple */

			save_question_block.setInt(9,Integer.parseInt((String)temp_buffer.elementAt(4)));
			
			/* Tenth User Defined Parameter: IA condition */
			/* 5th tuple */

			save_question_block.setInt(10,Integer.parseInt((String)temp_buffer.elementAt(5)));
			
			/* Eleventh User Defined Parameter: AA condition */
			/* 6th tuple */
			save_question_block.setInt(11,Integer.parseInt((String)temp_buffer.elementAt(6)));
			
			/* Twelfth User Defined Parameter: User comments from tuple 7 */

			save_question_block.setString(12,(((String)temp_buffer.elementAt(7))).trim());

			/* Thirteenth User Defined Parameter: CE status from tuple 8 */
			save_question_block.setInt(13, Integer.parseInt((String)temp_buffer.elementAt(8)));
			
			/* Fourteenth User Defined Parameter: Source of reference status
			 * from tuple 9 */
			save_question_block.setInt(14, Integer.parseInt((String)temp_buffer.elementAt(9)));
		
			/* Fifteenth User Defined Parameter: SoR from tuple 10 */
			save_question_block.setString(15, (((String)temp_buffer.elementAt(10))).trim() );
			
			/* Sixteenth User Defined Parameter: Essential Element count 
			 * from tuple 11 in the vector
			 */
			 
						 
			save_question_block.setInt(16, Integer.parseInt((String)temp_buffer.elementAt(11)));
			
			/* will process all data up until this point first */
			 	save_question_block.executeUpdate();
						
			/* the assessor of the question is stored in tuple 12 */
			 	System.out.println((String)temp_buffer.elementAt(12));
			    // A question needs 13 non-empty fields in order; an empty comment or reference
			    // field shifts later positions and breaks parsing.
			    assessor_sp.setString(1, (String)temp_buffer.elementAt(12));
			    assessor_sp.setString(2, assessment_name);
			    assessor_sp.setInt(3, major);
			    assessor_sp.setInt(4, minor);
			    assessor_sp.setInt(5, num);
			    assessor_sp.setInt(6,0);
			    
			    assessor_sp.executeUpdate();
			
			// The finally below closes conn1 only, so an exception in this loop leaves conn2 open.
			conn2.close();
			
			conn1.close();	
	   }

		 	success = true;
	   
		return success;

	} catch(Exception e){
		success = false;
		parent.displayErrorDialog(new StringBuffer("I0404: ERROR! Could not import assessment, please try again.\n").append("The text of the error is:\n").append(e.toString()).toString());
		e.printStackTrace();
	} finally { try { if (conn1 != null) conn1.close(); } catch (Exception e) { e.printStackTrace(); } }
  
		return success;
  
  }

  

  
  /**
   * This method retrieves a subset of a DOM tree
   * represnting a child attribute, and then returns
   * the hard value of that attribute.
   * @param node_list NodeList represents the return
   * of a call to a Node.getElementsByTagName method
   * @return String the hard attribute value as a String
  **/

  private String getTextValueFromNode(NodeList node_list){

    Node tree_child = null;

    NodeList tree_node_children = null;

    String nodeValue = "";

    try{

      tree_child = node_list.item(0);

      tree_node_children = tree_child.getChildNodes();

      if (tree_node_children.getLength() != 0){

  		   for (Node attribute = tree_node_children.item(0); attribute != null; attribute =  attribute.getNextSibling()) {

       	 	nodeValue += attribute.getNodeValue().trim();

      	 }

      	 return nodeValue;

      }

    }
    catch (Exception e){
	    e.printStackTrace();
	}

    return nodeValue;


  }
  
  
/****************************************************************
 * Section Ends Here: Helper Methods									     *
 ****************************************************************/

  
  /*************************************************************
   * Section Begins Here: Subroutine for processing DOM Tree
   * into basic class objects
   *************************************************************/
  
  void importAssessment(String file_name){
  	
  	Element root, assessment;
  	
    NodeList assessments ;
    
    try{
  		/* do not resolve external entities in the imported file */
  		parser.setFeature("http://xml.org/sax/features/external-general-entities", false);
  		// External entities and DTDs are switched off so the parse reads only the given file.
  		parser.setFeature("http://xml.org/sax/features/external-parameter-entities", false);
  		parser.setFeature("http://apache.org/xml/features/nonvalidating/load-external-dtd", false);

  		parser.parse(file_name);
  		
  				  		
  		/* Once we know we're ready - get the DOM tree and process it */
  		imported_assessment = parser.getDocument();

	   //these retrieve the root node and the defined elements
	   root = imported_assessment.getDocumentElement();
	   
	   /* get the version number of the imported assessment */
	   String docVersion = root.getAttribute("version");
       
       // A missing version attribute counts as 1.0; a non-numeric one throws and is reported as a
       // parse error.
       if (docVersion.length() == 0)
		   docVersion = "1.0";
       
       double vNum = Double.valueOf(docVersion).doubleValue();
       
       // Files of version 3.0 or later are refused before anything is written.
       if (vNum >= 3.0)
       {
    	   // vNum is printed as a double, so "3" appears as 3.0.
    	   parent.displayStatusDialog("AI0442: You are trying to import an assessment generated  by version " + vNum + "\n This tool supports version 2 only");
    	   return;
       }
	    
	    /* Reset the warning dialog */
	    dlg.restart();
        
       // The cast needs the parent to be a Frame, as for the NotifyBox below.
       OperationSummary summary = new OperationSummary((Frame) parent,
				"The following assessments were imported");

	   
	   /* Now: get all the assessments available in the XML file and process
		  them */

	  
	   assessments = root.getElementsByTagName("assessment");
   
       /* Now: this code must call a separate process method that handles the
			Page State Transfer of each assessment - so for each assessment
			we call processAssessment - may create assessment in method to pass that the
			contents within the tags so view objects are available - will call DOM
			navigation methods
		*/

	   // lets process the assessments one by one

       parent.setStatusMsg("Importing assessment");
       
	   // Assessments are written in file order, and each is added to the summary only if it was
	   // stored.
	   for (int i = 0; i < assessments.getLength(); i++){
		   		/* retrieve the current assessment that we are processing 
		   		   that is linked to a project*/
		   		assessment = (Element)assessments.item(i);
		   		/* Notify the user with a notify box on top of parent,
		   		 * which acts as a progress indicator 
		   		 */
		   		
		   		NotifyBox note = new NotifyBox((java.awt.Frame)parent);
		   		note.AddText("Importing Assessment");
		   		note.AddText(getTextValueFromNode(assessment.getElementsByTagName("assessmentname")).trim());
		   		note.show();
		   		note.redraw();
		   		
		   		/* an assessment that already exists in the database is only
		   		   overwritten after the user confirms it */


		   		if (processAssessment(assessment))
		   		{
					summary.addAssessment(getTextValueFromNode(assessment
							.getElementsByTagName("assessmentname")).trim());
		   		}
		   		
		   		/* dispose the notification when done */
		   		note.dispose();
	   		}

		parent.setStatusMsg("For help, press F1");
	   	 summary.show();
  	} catch (Exception e){
  		e.printStackTrace();
  		// This catch handles only errors outside processAssessment, which reports its own
  		// failures and returns false.
  		parent.displayErrorDialog("I0483: The system could not parse the XML file you supplied! Please try again.");
  	}
}
  
    public void run()
    {
	    // Uses the stored file name; start() runs the whole import on this thread.
	    importAssessment(getFileName());	
    }
}
