/*
 * Holds one serializable response to an assessment question: the assessment and question
 * identifiers, assessor, version, five integer ITSAF values, RBDM and N/A flags, a completion
 * flag, comments and an assigned responsible party. Instances come from the createNewResponse
 * factories, since the constructors are protected; fields start as 0 or empty strings. isEmpty
 * reports whether the fields it checks are all still at those defaults.
 */
import java.io.Serializable;

public class QuestionResponse implements Serializable {

  protected QuestionResponse() {
  }

  public static QuestionResponse createNewResponse() {
    return new QuestionResponse();
  }

  protected QuestionResponse(String assessment_id) {
    setAssessmentID(assessment_id);
  }

  public static QuestionResponse createNewResponse(String id) {
    return new QuestionResponse(id);
  }

  /**
   * The parameter order is question number first, then assessment id.
   */
  protected QuestionResponse(String ques_num, String assessment_id) {
    setAssessmentID(assessment_id);
    setQuestionNumber(ques_num);
  }

  public static QuestionResponse createNewResponse(String ques_num, String id) {
    return new QuestionResponse(ques_num, id);
  }

  public void setAssessmentID(String id) {
    assessment_id = id;
  }

  public String getAssessmentID() {
    return assessment_id;
  }

  public void setAssessor(String assessor) {
    this.assessor = assessor;
  }

  public String getAssessor() {
    return assessor;
  }

  public void setVersion(int version) {
    this.version = version;
  }

  public int getVersion() {
    return version;
  }

  public int getRBDM() {
    return rbdm;
  }

  public void setRBDM(int flag) {
    rbdm = flag;
  }

  public void setITSAF1(int value) {
    itsaf1 = value;
  }

  public int getITSAF1() {
    return itsaf1;
  }

  public void setITSAF2(int value) {
    itsaf2 = value;
  }

  public int getITSAF2() {
    return itsaf2;
  }

  public void setITSAF3(int value) {
    itsaf3 = value;
  }

  public int getITSAF3() {
    return itsaf3;
  }

  public void setITSAF4(int value) {
    itsaf4 = value;
  }

  public int getITSAF4() {
    return itsaf4;
  }

  public void setITSAF5(int value) {
    itsaf5 = value;
  }

  public int getITSAF5() {
    return itsaf5;
  }

  public void setComments(String cmnts) {
    comments = cmnts;
  }

  public String getComments() {
    return comments;
  }

  public void setQuestionNumber(String num) {
    question_number = num;
  }

  public String getQuestionNumber() {
    return question_number;
  }

  /**
   * Sets the assignment flag to 1 along with the party; no method here sets it back to 0.
   */
  public void assignRespon(String who) {
    assign_respon = 1;
    respon = who;
  }

  public String getResponsibleParty() {
    return respon;
  }

  public int getAssignedResponsibility() {
    return assign_respon;
  }

  public void setNA(int na) {
    this.na = na;
  }

  public int getNA() {
    return na;
  }

  /**
   * ITSAF1, RBDM, version, assessor and the identifiers play no part here. A null comment makes
   * equals throw, which is caught and printed, so the result is false.
   */
  public boolean isEmpty() {
    try {
      if (getITSAF2() == 0 &&
          getITSAF3() == 0 &&
          getITSAF4() == 0 &&
          getITSAF5() == 0 &&
          getAssignedResponsibility() == 0 &&
          getNA() == 0 &&
          isCompleted() == 0 &&
          getComments().equals(""))
        return true;
    }
    catch (Exception e) {
      e.printStackTrace();
    }
    return false;
  }

  public int isCompleted() {
    return completed;
  }

  /**
   * Stored as 1 or 0 so isCompleted returns an int, not a boolean.
   */
  public void setCompleted(boolean flag) {
    if (flag)
      completed = 1;
    else
      completed = 0;
  }

  /**
   * These defaults are the values isEmpty tests for: zeros and empty strings.
   */
  protected int completed = 0;
  protected int rbdm = 0;
  protected int na = 0;
  protected int itsaf1 = 0;
  protected int itsaf2 = 0;
  protected int itsaf3 = 0;
  protected int itsaf4 = 0;
  protected int itsaf5 = 0;
  protected String comments = "";
  protected String assessment_id = "";
  protected String assessor = "";
  protected int version = 0;
  protected String question_number = "";
  protected int assign_respon = 0;
  protected String respon = "";

}
