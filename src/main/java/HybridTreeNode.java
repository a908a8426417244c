import java.io.Serializable;

import javax.swing.tree.DefaultMutableTreeNode;

/**
 * Tree node whose user object is a String. It also carries the question number, text, section,
 * subordinate flag and five level values. The fields are public, so the setters are not the only
 * way to change them.
 */
public class HybridTreeNode extends DefaultMutableTreeNode implements Serializable {

    public HybridTreeNode(String user_object) {
        super(user_object);
    }

    public static HybridTreeNode createNewHybridNode(String user_object) {
        return new HybridTreeNode(user_object);
    }

    public String getFullQuestionNumber() {
        return full_question_number;
    }

    public void setFullQuestionNumber(String new_number) {
        full_question_number = new_number;
    }

    public String getQuestionText() {
        return question_text;
    }

    public void setQuestionText(String ques_txt) {
        question_text = ques_txt;
    }

    /********> Question Section <********/
    public void setSection(String section){
        question_section=section;
    }
    
    public String getSection(){
        return question_section;
    }
    /********>Question Section<********/
    
    
    /********> Question Subordinate <********/
    public void setisSubordinate(boolean flag){
        isSubordinate=flag;
    }
    
    public boolean isSubordinate(){
        return isSubordinate;
    }
    /********> Question Subordinate <********/
    
    
    /********> Question Level1 <********/
    public void setLevel1(int level){
        level1=level;
    }
    
    public int getLevel1(){
        return level1;
    }
    /********>Question Level1<********/
    
    /********> Question Level2 <********/
    public void setLevel2(int level){
        level2=level;
    }
    
    public int getLevel2(){
        return level2;
    }
    /********>Question Level2 <********/
    
    /********> Question Level3 <********/
    public void setLevel3(int level){
        level3=level;
    }
    
    public int getLevel3(){
        return level3;
    }
    /********>Question Level3 <********/
        
    /********> Question Level4 <********/
    public void setLevel4(int level){
        level4=level;
    }
    
    public int getLevel4(){
        return level4;
    }
    /********>Question Level4<********/
    
    /********> Question Level5 <********/
    public void setLevel5(int level){
        level5=level;
    }
    
    public int getLevel5(){
        return level5;
    }
    /********>Question Level5<********/


    public String full_question_number = "";
    /**
     * Defaults are empty strings, false and 0, so the getters never return null unless null is set
     * explicitly.
     */
    public String question_text = "";
    
    /*it is used to check to which section does the node belong*/
    public String question_section="";
    
    
    /*used to check whether the questions is subordinated*/
    public boolean isSubordinate=false;
    
    /*
    it is used to find the deep level of the questions
    */
    public int level1=0;
    /**
     * Each level defaults to 0, and the setters accept any int without a range check.
     */
    public int level2=0;
    public int level3=0;
    public int level4=0;
    public int level5=0;
    
} // end HybridTreeNode
