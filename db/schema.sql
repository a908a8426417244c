-- Database for SATUI / SATAdmin (MariaDB). Load with: mariadb < db/schema.sql
-- Reloading drops all data. Rules: procedures the programs run with executeUpdate return no
-- result set; text columns are never NULL; save_* and insert_* procedures are upserts.

DROP DATABASE IF EXISTS asset;
CREATE DATABASE asset CHARACTER SET utf8mb4 COLLATE utf8mb4_general_ci;
USE asset;

-- ---------------------------------------------------------------- tables

CREATE TABLE topics (
  major_section INT NOT NULL PRIMARY KEY,
  topic_name    VARCHAR(100) NOT NULL
);

CREATE TABLE questions (
  major_section   INT NOT NULL,
  minor_section   INT NOT NULL,
  question_number INT NOT NULL,
  question_text   VARCHAR(255) NOT NULL,
  PRIMARY KEY (major_section, minor_section, question_number),
  FOREIGN KEY (major_section) REFERENCES topics (major_section)
);

CREATE TABLE assessments (
  assessment_id    VARCHAR(100) NOT NULL PRIMARY KEY,
  start_timestamp  VARCHAR(64)  NOT NULL DEFAULT '',  -- kept as the text the program gave
  completed        INT          NOT NULL DEFAULT 0,
  bookmark         VARCHAR(255) NOT NULL DEFAULT '',
  primary_assessor VARCHAR(100) NOT NULL DEFAULT '',
  progress         INT          NOT NULL DEFAULT 0,
  active           TINYINT      NOT NULL DEFAULT 1    -- in the manager's reporting set
);

-- the system assessed: one per assessment
CREATE TABLE components (
  assessment_id   VARCHAR(100)  NOT NULL PRIMARY KEY,
  component_num   VARCHAR(100)  NOT NULL DEFAULT '',
  component_name  VARCHAR(255)  NOT NULL DEFAULT '',
  location        VARCHAR(255)  NOT NULL DEFAULT '',  -- agency / group / division
  component_type  VARCHAR(255)  NOT NULL DEFAULT '',
  assessment_obj  VARCHAR(2000) NOT NULL DEFAULT '',
  confidentiality VARCHAR(50)   NOT NULL DEFAULT '',
  integrity       VARCHAR(50)   NOT NULL DEFAULT '',
  availability    VARCHAR(50)   NOT NULL DEFAULT '',
  active          TINYINT       NOT NULL DEFAULT 1
);

CREATE TABLE connected_components (
  assessment_id VARCHAR(100) NOT NULL,
  component_num VARCHAR(100) NOT NULL DEFAULT '',
  conn_name     VARCHAR(255) NOT NULL,
  conn_value    INT          NOT NULL,
  conn_info     VARCHAR(255) NOT NULL DEFAULT '',
  PRIMARY KEY (assessment_id, conn_name, conn_value)
);

CREATE TABLE assessors (
  full_name VARCHAR(100) NOT NULL PRIMARY KEY,
  email     VARCHAR(255) NOT NULL DEFAULT '',
  phone     VARCHAR(100) NOT NULL DEFAULT '',
  extra     VARCHAR(255) NOT NULL DEFAULT ''   -- 4th value of save_new_assessor ("N/A")
);

CREATE TABLE assessment_assessors (
  assessment_id VARCHAR(100) NOT NULL,
  full_name     VARCHAR(100) NOT NULL,
  PRIMARY KEY (assessment_id, full_name)
);

-- One row per saved question of an assessment. Level flags are 0/1 and cumulative:
-- answered up to level 3 = level1 = level2 = level3 = 1.
CREATE TABLE responses (
  assessment_id   VARCHAR(100) NOT NULL,
  major_section   INT NOT NULL,
  minor_section   INT NOT NULL,
  question_number INT NOT NULL,
  default_value   INT     NOT NULL DEFAULT 0,
  level1          TINYINT NOT NULL DEFAULT 0,  -- Policy
  level2          TINYINT NOT NULL DEFAULT 0,  -- Procedures
  level3          TINYINT NOT NULL DEFAULT 0,  -- Implemented
  level4          TINYINT NOT NULL DEFAULT 0,  -- Tested
  level5          TINYINT NOT NULL DEFAULT 0,  -- Integrated
  na              TINYINT NOT NULL DEFAULT 0,  -- not applicable
  cmnts           TEXT    NOT NULL,
  rbdm            TINYINT NOT NULL DEFAULT 0,  -- risk-based decision made
  ar              TINYINT NOT NULL DEFAULT 0,  -- responsibility assigned
  reviewer        VARCHAR(255) NOT NULL DEFAULT '',  -- party given responsibility
  completed       INT     NOT NULL DEFAULT 0,
  full_name       VARCHAR(100) NOT NULL DEFAULT '',  -- assessor who answered
  PRIMARY KEY (assessment_id, major_section, minor_section, question_number)
);

-- assessment + its system, NULL-free
CREATE VIEW assessment_info AS
SELECT a.assessment_id AS id, a.assessment_id, a.start_timestamp, a.completed, a.bookmark,
       a.primary_assessor, a.progress,
       IFNULL(c.component_num, '')   AS component_num,
       IFNULL(c.component_name, '')  AS component_name,
       IFNULL(c.location, '')        AS location,
       IFNULL(c.component_type, '')  AS component_type,
       IFNULL(c.assessment_obj, '')  AS component_assessment_obj,
       IFNULL(c.confidentiality, '') AS confidentiality,
       IFNULL(c.integrity, '')       AS integrity,
       IFNULL(c.availability, '')    AS availability,
       (a.active = 1 AND IFNULL(c.active, 1) = 1) AS active
FROM assessments a LEFT JOIN components c ON c.assessment_id = a.assessment_id;

-- ---------------------------------------------------------------- questionnaire

INSERT INTO topics VALUES
 (1, 'Risk Management'),
 (2, 'Review of Security Controls'),
 (3, 'Life Cycle'),
 (4, 'Authorize Processing (Certification and Accreditation)'),
 (5, 'System Security Plan'),
 (6, 'Personnel Security'),
 (7, 'Physical Security'),
 (8, 'Production, Input/Output Controls'),
 (9, 'Contingency Planning'),
 (10, 'Hardware and Systems Software Maintenance'),
 (11, 'Data Integrity'),
 (12, 'Documentation'),
 (13, 'Security Awareness, Training, and Education'),
 (14, 'Incident Response Capability'),
 (15, 'Identification and Authentication'),
 (16, 'Logical Access Controls'),
 (17, 'Audit Trails');

INSERT INTO questions VALUES
 (1,1,1, 'Is a current risk assessment on file for the system, naming threats, weaknesses and likely impact?'),
 (1,1,2, 'Is the risk assessment redone when the system or its surroundings change significantly?'),
 (1,2,1, 'Are the risks found tracked until they are reduced or formally accepted?'),
 (2,1,1, 'Are the system''s safeguards reviewed on a regular schedule?'),
 (2,1,2, 'Are independent reviews or audits of the system carried out?'),
 (2,2,1, 'Are weaknesses found in reviews recorded and followed by a plan to correct them?'),
 (3,1,1, 'Were security needs written down when the system was first planned?'),
 (3,1,2, 'Are security features tested before a new or changed system goes into use?'),
 (3,2,1, 'Is there a documented way to retire the system and dispose of its data and media?'),
 (4,1,1, 'Has a responsible manager formally approved the system for operation?'),
 (4,1,2, 'Was that approval based on a technical review of the system''s safeguards?'),
 (4,2,1, 'Is the approval renewed on a fixed schedule or after major changes?'),
 (5,1,1, 'Does the system have a written security plan?'),
 (5,1,2, 'Does the plan describe the system, its boundaries and its safeguards?'),
 (5,2,1, 'Is the plan kept up to date and approved by management?'),
 (6,1,1, 'Are positions rated by how sensitive the access they grant is?'),
 (6,1,2, 'Are staff screened before they receive access?'),
 (6,2,1, 'Is access removed promptly when staff leave or change jobs?'),
 (6,2,2, 'Are duties split so that no one person controls a critical task from start to end?'),
 (7,1,1, 'Is entry to rooms holding system equipment limited to authorized people?'),
 (7,1,2, 'Are visitors signed in and escorted?'),
 (7,2,1, 'Is the equipment protected against fire, water damage and loss of power?'),
 (8,1,1, 'Are printed output and storage media labeled with their sensitivity?'),
 (8,1,2, 'Is the handling, storage and transport of media controlled?'),
 (8,2,1, 'Are storage media wiped or destroyed before reuse or disposal?'),
 (9,1,1, 'Have the critical functions and the longest tolerable outage been identified?'),
 (9,1,2, 'Are data and software backed up regularly and kept at another site?'),
 (9,2,1, 'Is there a written plan for restoring service after a disruption?'),
 (9,2,2, 'Is the plan exercised and improved from what the exercise shows?'),
 (10,1,1, 'Is access to system software and maintenance functions limited to the staff who need it?'),
 (10,1,2, 'Are hardware and software changes approved, tested and recorded before release?'),
 (10,2,1, 'Are security fixes reviewed and installed in good time?'),
 (11,1,1, 'Is protection against malicious code installed and kept current?'),
 (11,1,2, 'Are tools used to detect unauthorized changes to data and programs?'),
 (11,2,1, 'Are input values checked for errors before they are processed?'),
 (12,1,1, 'Are manuals for the system''s hardware and software kept on hand?'),
 (12,1,2, 'Are the security features and procedures documented for users and operators?'),
 (12,2,1, 'Are design documents and test results kept?'),
 (13,1,1, 'Do all users get security awareness training before access and at intervals after?'),
 (13,1,2, 'Do staff with security duties get training for their specific roles?'),
 (13,2,1, 'Do users sign rules describing acceptable use of the system?'),
 (14,1,1, 'Is there a defined way to report and respond to security incidents?'),
 (14,1,2, 'Are incidents recorded, analyzed and reported to the proper authorities?'),
 (14,2,1, 'Are lessons from incidents used to improve safeguards?'),
 (15,1,1, 'Does every user have a unique identifier?'),
 (15,1,2, 'Must passwords or other authenticators meet strength and change rules?'),
 (15,2,1, 'Are default and unused accounts disabled or removed?'),
 (16,1,1, 'Is access to data and functions granted only as each user''s job requires?'),
 (16,1,2, 'Are user access rights reviewed regularly?'),
 (16,2,1, 'Are sessions locked or ended after a period of inactivity?'),
 (16,2,2, 'Are connections from outside networks controlled and monitored?'),
 (17,1,1, 'Does the system record security events in enough detail to trace them to a user?'),
 (17,1,2, 'Are audit records protected from change and unauthorized reading?'),
 (17,2,1, 'Are audit records reviewed regularly for suspicious activity?');

-- ---------------------------------------------------------------- procedures

DELIMITER //

-- "('a', 'b')" -> "a,b" for FIND_IN_SET: strips outer parens, splits on commas,
-- trims spaces and one pair of outer quotes per item. Never executed as SQL.
CREATE FUNCTION clean_list(p TEXT) RETURNS TEXT DETERMINISTIC
BEGIN
  DECLARE s TEXT DEFAULT TRIM(IFNULL(p, ''));
  DECLARE item TEXT;
  DECLARE res TEXT DEFAULT '';
  DECLARE pos INT;
  IF LEFT(s, 1) = '(' THEN SET s = SUBSTRING(s, 2); END IF;
  IF RIGHT(s, 1) = ')' THEN SET s = LEFT(s, CHAR_LENGTH(s) - 1); END IF;
  WHILE CHAR_LENGTH(TRIM(s)) > 0 DO
    SET pos = LOCATE(',', s);
    IF pos = 0 THEN SET item = s; SET s = '';
    ELSE SET item = LEFT(s, pos - 1); SET s = SUBSTRING(s, pos + 1); END IF;
    SET item = TRIM(item);
    IF LEFT(item, 1) IN ('''', '"') THEN SET item = SUBSTRING(item, 2); END IF;
    IF RIGHT(item, 1) IN ('''', '"') THEN SET item = LEFT(item, CHAR_LENGTH(item) - 1); END IF;
    SET item = TRIM(item);
    IF item <> '' THEN
      SET res = IF(res = '', item, CONCAT(res, ',', item));
    END IF;
  END WHILE;
  RETURN res;
END//

-- ---- assessment lists (search window, choosers, load dialog)

CREATE PROCEDURE get_saved_assessments()
BEGIN
  SELECT id, assessment_id, component_name, component_num, location AS component_location,
         start_timestamp, bookmark, primary_assessor
  FROM assessment_info ORDER BY component_name, start_timestamp, id;
END//

-- p_field: 'assessment_id' (what the program passes), or component_name, component_num,
-- location, primary_assessor. Substring match; '*' in the text acts as '%'.
CREATE PROCEDURE search_saved_assessments(IN p_field VARCHAR(64), IN p_text VARCHAR(255))
BEGIN
  SELECT id, assessment_id, component_name, component_num, location AS component_location,
         start_timestamp, bookmark, primary_assessor
  FROM assessment_info
  WHERE (CASE p_field
           WHEN 'component_name'   THEN component_name
           WHEN 'component_num'    THEN component_num
           WHEN 'location'         THEN location
           WHEN 'primary_assessor' THEN primary_assessor
           ELSE assessment_id END)
        LIKE CONCAT('%', REPLACE(TRIM(IFNULL(p_text, '')), '*', '%'), '%')
  ORDER BY component_name, start_timestamp, id;
END//

CREATE PROCEDURE get_assessment_count()
BEGIN
  SELECT COUNT(*) AS AssessmentCount FROM assessments;
END//

CREATE PROCEDURE query_single_saved_assessment(IN p_id VARCHAR(100))
BEGIN
  SELECT component_name, component_num, component_type, component_assessment_obj,
         assessment_id, start_timestamp, completed, primary_assessor, progress
  FROM assessment_info WHERE id = p_id;
END//

-- id is the key; the name and start timestamp are accepted but not needed
CREATE PROCEDURE delete_saved_assessment(IN p_id VARCHAR(100), IN p_name VARCHAR(255),
                                         IN p_start VARCHAR(64))
BEGIN
  DELETE FROM responses            WHERE assessment_id = p_id;
  DELETE FROM connected_components WHERE assessment_id = p_id;
  DELETE FROM assessment_assessors WHERE assessment_id = p_id;
  DELETE FROM components           WHERE assessment_id = p_id;
  DELETE FROM assessments          WHERE assessment_id = p_id;
END//

-- ---- the manager's reporting set

CREATE PROCEDURE set_active_assessments(IN p_list TEXT)
BEGIN
  DECLARE v TEXT DEFAULT clean_list(p_list);
  UPDATE assessments SET active = (FIND_IN_SET(assessment_id, v) > 0);
END//

CREATE PROCEDURE set_active_components(IN p_list TEXT)
BEGIN
  DECLARE v TEXT DEFAULT clean_list(p_list);
  UPDATE components SET active = (FIND_IN_SET(component_num, v) > 0);
END//

CREATE PROCEDURE rpt_reset_active_assessments()
BEGIN
  UPDATE assessments SET active = 1;
  UPDATE components SET active = 1;
END//

CREATE PROCEDURE get_all_assessment_information()
BEGIN
  SELECT assessment_id, completed, primary_assessor, component_num, location, component_name,
         component_type, confidentiality, integrity, availability
  FROM assessment_info WHERE active ORDER BY component_name, assessment_id;
END//

CREATE PROCEDURE get_systems_by_type()
BEGIN
  SELECT assessment_id, component_num, component_name, component_type
  FROM assessment_info WHERE active ORDER BY component_type, component_name, assessment_id;
END//

CREATE PROCEDURE get_system_sensitivity()
BEGIN
  SELECT assessment_id, component_num, component_name, confidentiality, integrity, availability
  FROM assessment_info WHERE active ORDER BY component_name, assessment_id;
END//

CREATE PROCEDURE get_system_organization()
BEGIN
  SELECT assessment_id, component_num, component_name, location
  FROM assessment_info WHERE active ORDER BY location, component_name, assessment_id;
END//

-- ---- saving (all upserts, no result sets)

CREATE PROCEDURE save_assessment(IN p_id VARCHAR(100), IN p_start VARCHAR(64),
    IN p_completed INT, IN p_bookmark VARCHAR(255), IN p_primary VARCHAR(100), IN p_progress INT)
BEGIN
  INSERT INTO assessments (assessment_id, start_timestamp, completed, bookmark, primary_assessor, progress)
  VALUES (p_id, IFNULL(p_start, ''), IFNULL(p_completed, 0), IFNULL(p_bookmark, ''),
          IFNULL(p_primary, ''), IFNULL(p_progress, 0))
  ON DUPLICATE KEY UPDATE start_timestamp = VALUES(start_timestamp), completed = VALUES(completed),
    bookmark = VALUES(bookmark), primary_assessor = VALUES(primary_assessor), progress = VALUES(progress);
  IF IFNULL(p_primary, '') <> '' THEN
    INSERT INTO assessment_assessors VALUES (p_id, p_primary) ON DUPLICATE KEY UPDATE full_name = full_name;
  END IF;
END//

-- (system number, id, location, system name, type, assessment objective)
CREATE PROCEDURE save_component(IN p_num VARCHAR(100), IN p_id VARCHAR(100),
    IN p_location VARCHAR(255), IN p_name VARCHAR(255), IN p_type VARCHAR(255), IN p_obj VARCHAR(2000))
BEGIN
  INSERT INTO components (assessment_id, component_num, component_name, location, component_type, assessment_obj)
  VALUES (p_id, IFNULL(p_num, ''), IFNULL(p_name, ''), IFNULL(p_location, ''), IFNULL(p_type, ''), IFNULL(p_obj, ''))
  ON DUPLICATE KEY UPDATE component_num = VALUES(component_num), component_name = VALUES(component_name),
    location = VALUES(location), component_type = VALUES(component_type), assessment_obj = VALUES(assessment_obj);
END//

CREATE PROCEDURE save_component_criticalities(IN p_id VARCHAR(100), IN p_num VARCHAR(100),
    IN p_c VARCHAR(50), IN p_i VARCHAR(50), IN p_a VARCHAR(50))
BEGIN
  INSERT INTO components (assessment_id, component_num, confidentiality, integrity, availability)
  VALUES (p_id, IFNULL(p_num, ''), IFNULL(p_c, ''), IFNULL(p_i, ''), IFNULL(p_a, ''))
  ON DUPLICATE KEY UPDATE confidentiality = VALUES(confidentiality), integrity = VALUES(integrity),
    availability = VALUES(availability);
END//

CREATE PROCEDURE save_connected_components(IN p_id VARCHAR(100), IN p_num VARCHAR(100),
    IN p_name VARCHAR(255), IN p_value INT, IN p_info VARCHAR(255))
BEGIN
  INSERT INTO connected_components VALUES (p_id, IFNULL(p_num, ''), IFNULL(p_name, ''), IFNULL(p_value, 0), IFNULL(p_info, ''))
  ON DUPLICATE KEY UPDATE component_num = VALUES(component_num), conn_info = VALUES(conn_info);
END//

-- (name, email, phone, extra): assessors are keyed by name
CREATE PROCEDURE save_new_assessor(IN p_name VARCHAR(100), IN p_email VARCHAR(255),
    IN p_phone VARCHAR(100), IN p_extra VARCHAR(255))
BEGIN
  INSERT INTO assessors VALUES (p_name, IFNULL(p_email, ''), IFNULL(p_phone, ''), IFNULL(p_extra, ''))
  ON DUPLICATE KEY UPDATE email = VALUES(email), phone = VALUES(phone), extra = VALUES(extra);
END//

CREATE PROCEDURE save_assessment_assessor(IN p_id VARCHAR(100), IN p_name VARCHAR(100))
BEGIN
  INSERT INTO assessment_assessors VALUES (p_id, p_name) ON DUPLICATE KEY UPDATE full_name = full_name;
END//

-- Parameters (importer's names -> column):
--  1 assessment id, 2 major, 3 minor, 4 question number, 5 default value (stored, unused),
--  6 CE -> level1 (Policy), 7 PA -> level2 (Procedures), 8 POA -> level3 (Implemented),
--  9 PoP -> level4 (Tested), 10 IA -> level5 (Integrated), 11 AA -> na,
--  12 comments -> cmnts, 13 CE status -> rbdm, 14 SoR status -> ar, 15 SoR -> reviewer,
--  16 EE count -> completed. Flags are stored as 0/1 (any non-zero value is 1).
CREATE PROCEDURE insert_assessment_question_response(IN p_id VARCHAR(100),
    IN p_major INT, IN p_minor INT, IN p_num INT, IN p_default INT,
    IN p_ce INT, IN p_pa INT, IN p_poa INT, IN p_pop INT, IN p_ia INT, IN p_aa INT,
    IN p_cmnts TEXT, IN p_ce_status INT, IN p_sor_status INT, IN p_sor VARCHAR(255), IN p_ee INT)
BEGIN
  INSERT INTO responses (assessment_id, major_section, minor_section, question_number, default_value,
    level1, level2, level3, level4, level5, na, cmnts, rbdm, ar, reviewer, completed)
  VALUES (p_id, p_major, p_minor, p_num, IFNULL(p_default, 0),
    IFNULL(p_ce, 0) <> 0, IFNULL(p_pa, 0) <> 0, IFNULL(p_poa, 0) <> 0, IFNULL(p_pop, 0) <> 0,
    IFNULL(p_ia, 0) <> 0, IFNULL(p_aa, 0) <> 0, IFNULL(p_cmnts, ''),
    IFNULL(p_ce_status, 0) <> 0, IFNULL(p_sor_status, 0) <> 0, IFNULL(p_sor, ''), IFNULL(p_ee, 0))
  ON DUPLICATE KEY UPDATE default_value = VALUES(default_value),
    level1 = VALUES(level1), level2 = VALUES(level2), level3 = VALUES(level3),
    level4 = VALUES(level4), level5 = VALUES(level5), na = VALUES(na), cmnts = VALUES(cmnts),
    rbdm = VALUES(rbdm), ar = VALUES(ar), reviewer = VALUES(reviewer), completed = VALUES(completed);
END//

-- (assessor name, id, major, minor, number, flag): who answered the question; flag unused
CREATE PROCEDURE save_answered_question(IN p_name VARCHAR(100), IN p_id VARCHAR(100),
    IN p_major INT, IN p_minor INT, IN p_num INT, IN p_flag INT)
BEGIN
  INSERT INTO responses (assessment_id, major_section, minor_section, question_number, cmnts, full_name)
  VALUES (p_id, p_major, p_minor, p_num, '', IFNULL(p_name, ''))
  ON DUPLICATE KEY UPDATE full_name = VALUES(full_name);
  IF IFNULL(p_name, '') <> '' THEN
    INSERT INTO assessment_assessors VALUES (p_id, p_name) ON DUPLICATE KEY UPDATE full_name = full_name;
  END IF;
END//

-- ---- reading back (assessment window, add-assessor dialog)

CREATE PROCEDURE get_stored_assessors()
BEGIN
  SELECT full_name, email, phone FROM assessors ORDER BY full_name;
END//

CREATE PROCEDURE get_assessment_assessors(IN p_id VARCHAR(100))
BEGIN
  SELECT l.full_name, IFNULL(s.email, '') AS email, IFNULL(s.phone, '') AS phone
  FROM assessment_assessors l LEFT JOIN assessors s ON s.full_name = l.full_name
  WHERE l.assessment_id = p_id ORDER BY l.full_name;
END//

CREATE PROCEDURE get_connected_components(IN p_id VARCHAR(100))
BEGIN
  SELECT conn_name, conn_value, conn_info FROM connected_components
  WHERE assessment_id = p_id ORDER BY conn_name, conn_value;
END//

CREATE PROCEDURE get_questions()
BEGIN
  SELECT q.major_section, q.minor_section, q.question_number, q.question_text, t.topic_name AS topic
  FROM questions q JOIN topics t ON t.major_section = q.major_section
  ORDER BY q.major_section, q.minor_section, q.question_number;
END//

CREATE PROCEDURE get_assessment_responses(IN p_id VARCHAR(100))
BEGIN
  SELECT major_section, minor_section, question_number, level1, level2, level3, level4, level5,
         na, rbdm, cmnts, ar, reviewer, completed, full_name
  FROM responses WHERE assessment_id = p_id
  ORDER BY major_section, minor_section, question_number;
END//

-- ---- per-system reports

CREATE PROCEDURE get_primary_assessor(IN p_id VARCHAR(100))
BEGIN
  SELECT IFNULL((SELECT primary_assessor FROM assessments WHERE assessment_id = p_id), '') AS full_name;
END//

-- always one row; the assessment id is the key, the system number is not needed
CREATE PROCEDURE get_all_component_information(IN p_num VARCHAR(100), IN p_id VARCHAR(100))
BEGIN
  SELECT IFNULL(c.location, '') AS location, IFNULL(c.confidentiality, '') AS confidentiality,
         IFNULL(c.integrity, '') AS integrity, IFNULL(c.availability, '') AS availability
  FROM (SELECT 1 AS x) d LEFT JOIN components c ON c.assessment_id = p_id;
END//

-- Every questionnaire question, answered or not.
CREATE PROCEDURE get_summary_question_results(IN p_id VARCHAR(100))
BEGIN
  SELECT q.question_text, q.major_section, q.minor_section, q.question_number,
         IFNULL(r.level1, 0) AS level1, IFNULL(r.level2, 0) AS level2, IFNULL(r.level3, 0) AS level3,
         IFNULL(r.level4, 0) AS level4, IFNULL(r.level5, 0) AS level5,
         IFNULL(r.rbdm, 0) AS rbdm, IFNULL(r.cmnts, '') AS cmnts, IFNULL(r.ar, 0) AS ar,
         IFNULL(r.na, 0) AS na, IFNULL(r.reviewer, '') AS reviewer,
         IFNULL(r.completed, 0) AS completed, IFNULL(r.full_name, '') AS full_name
  FROM questions q LEFT JOIN responses r ON r.assessment_id = p_id
    AND r.major_section = q.major_section AND r.minor_section = q.minor_section
    AND r.question_number = q.question_number
  ORDER BY q.major_section, q.minor_section, q.question_number;
END//

CREATE PROCEDURE get_na_questions(IN p_id VARCHAR(100))
BEGIN
  SELECT q.question_text, q.major_section, q.minor_section, q.question_number, r.cmnts
  FROM questions q JOIN responses r ON r.assessment_id = p_id
    AND r.major_section = q.major_section AND r.minor_section = q.minor_section
    AND r.question_number = q.question_number
  WHERE r.na = 1 ORDER BY q.major_section, q.minor_section, q.question_number;
END//

CREATE PROCEDURE get_rbdm_questions(IN p_id VARCHAR(100))
BEGIN
  SELECT q.question_text, q.major_section, q.minor_section, q.question_number, r.cmnts
  FROM questions q JOIN responses r ON r.assessment_id = p_id
    AND r.major_section = q.major_section AND r.minor_section = q.minor_section
    AND r.question_number = q.question_number
  WHERE r.rbdm = 1 ORDER BY q.major_section, q.minor_section, q.question_number;
END//

-- One row per topic (all 17), numbered major.0.0, question_text = topic name.
-- The callers score a topic only when level1 <> 0, then require every non-N/A question of
-- get_question_results_per_policy to reach a level. level1 = 1 when some non-N/A question
-- reached Policy, or when every question is N/A (the callers then show Policy); else 0 -> None.
CREATE PROCEDURE get_policy_results_and_text(IN p_id VARCHAR(100))
BEGIN
  SELECT t.topic_name AS question_text, t.major_section, 0 AS minor_section, 0 AS question_number,
         (MAX(IFNULL(r.na, 0) = 0 AND IFNULL(r.level1, 0) = 1) = 1
          OR SUM(IFNULL(r.na, 0)) = COUNT(q.question_number)) AS level1
  FROM topics t
  JOIN questions q ON q.major_section = t.major_section
  LEFT JOIN responses r ON r.assessment_id = p_id
    AND r.major_section = q.major_section AND r.minor_section = q.minor_section
    AND r.question_number = q.question_number
  GROUP BY t.major_section, t.topic_name
  ORDER BY t.major_section;
END//

-- One row per question of the topic, answered or not; the callers add the rows up.
-- N/A questions give na = 1 and no levels (the callers take them off the count).
CREATE PROCEDURE get_question_results_per_policy(IN p_id VARCHAR(100), IN p_major INT)
BEGIN
  SELECT q.major_section, q.minor_section, q.question_number,
         IF(IFNULL(r.na, 0) = 1, 0, IFNULL(r.level1, 0)) AS level1,
         IF(IFNULL(r.na, 0) = 1, 0, IFNULL(r.level2, 0)) AS level2,
         IF(IFNULL(r.na, 0) = 1, 0, IFNULL(r.level3, 0)) AS level3,
         IF(IFNULL(r.na, 0) = 1, 0, IFNULL(r.level4, 0)) AS level4,
         IF(IFNULL(r.na, 0) = 1, 0, IFNULL(r.level5, 0)) AS level5,
         IFNULL(r.na, 0) AS na
  FROM questions q LEFT JOIN responses r ON r.assessment_id = p_id
    AND r.major_section = q.major_section AND r.minor_section = q.minor_section
    AND r.question_number = q.question_number
  WHERE q.major_section = p_major
  ORDER BY q.minor_section, q.question_number;
END//

DELIMITER ;
