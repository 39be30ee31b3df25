-- The app's local database "fenrarex", made on the first run by DataBaseHelper.
-- Columns are in the order DBService reads them by index.
DROP TABLE IF EXISTS vnews_sysconfig;
CREATE TABLE vnews_sysconfig (id INTEGER PRIMARY KEY, item TEXT, value TEXT);
DROP TABLE IF EXISTS vnews_user;
CREATE TABLE vnews_user (id INTEGER PRIMARY KEY, username TEXT, idcard TEXT, phone TEXT, email TEXT,
  sex TEXT, medical TEXT, birthday TEXT, address TEXT, cityid TEXT, userid TEXT, MNo TEXT, password TEXT);
DROP TABLE IF EXISTS vnews_hospital;
CREATE TABLE vnews_hospital (id INTEGER PRIMARY KEY, tel TEXT, cityid TEXT, districtid TEXT, address TEXT,
  shortname TEXT, hname TEXT, order_id INTEGER);
DROP TABLE IF EXISTS vnews_department;
CREATE TABLE vnews_department (id INTEGER PRIMARY KEY, name TEXT, hid TEXT, DPT_ORDER INTEGER, introduce TEXT);
DROP TABLE IF EXISTS vnews_doctor;
CREATE TABLE vnews_doctor (D_ID INTEGER PRIMARY KEY, D_DEPT_ID TEXT, D_NAME TEXT, D_LEVEL TEXT, D_FEE TEXT,
  D_GOODAT TEXT, D_ORDER INTEGER);
DROP TABLE IF EXISTS vnews_piccache;
CREATE TABLE vnews_piccache (id INTEGER PRIMARY KEY, name TEXT, time INTEGER, pic BLOB);
-- dbversion is the app's version (string app_version): later starts keep this data.
INSERT INTO vnews_sysconfig (item, value) VALUES ('dbversion', '1.0');
INSERT INTO vnews_sysconfig (item, value) VALUES ('versionNo', '1.0');
INSERT INTO vnews_sysconfig (item, value) VALUES ('updataType', 'true');
INSERT INTO vnews_sysconfig (item, value) VALUES ('newuser', '0');
INSERT INTO vnews_sysconfig (item, value) VALUES ('weatherid', NULL);
INSERT INTO vnews_sysconfig (item, value) VALUES ('userid', NULL);
INSERT INTO vnews_sysconfig (item, value) VALUES ('cityId', NULL);
INSERT INTO vnews_sysconfig (item, value) VALUES ('mid', NULL);
INSERT INTO vnews_sysconfig (item, value) VALUES ('sound', '8');
INSERT INTO vnews_sysconfig (item, value) VALUES ('client', NULL);
INSERT INTO vnews_sysconfig (item, value) VALUES ('update_hospital', NULL);
INSERT INTO vnews_sysconfig (item, value) VALUES ('update_dp', NULL);
INSERT INTO vnews_sysconfig (item, value) VALUES ('update_doctor', NULL);
