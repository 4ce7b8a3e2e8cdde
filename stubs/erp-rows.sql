-- The rows a first login needs (README: "Logging in"): company DEMO, user ADMIN, password ADMIN.
-- The company's periods are the current financial year (April to March) and the one before it.
INSERT INTO CO (CODE, NAME, FMDATE, TODATE)
  SELECT 'DEMO' || Y, 'Demo Company', TO_DATE('01/04/' || Y, 'DD/MM/YYYY'), TO_DATE('31/03/' || (Y + 1), 'DD/MM/YYYY')
  FROM (SELECT TO_NUMBER(TO_CHAR(ADD_MONTHS(SYSDATE, -3), 'YYYY')) AS Y FROM DUAL);
INSERT INTO CO (CODE, NAME, FMDATE, TODATE)
  SELECT 'DEMO' || Y, 'Demo Company', TO_DATE('01/04/' || Y, 'DD/MM/YYYY'), TO_DATE('31/03/' || (Y + 1), 'DD/MM/YYYY')
  FROM (SELECT TO_NUMBER(TO_CHAR(ADD_MONTHS(SYSDATE, -15), 'YYYY')) AS Y FROM DUAL);
INSERT INTO EVAS (USERID, USERNAME, LEVEL3PW, DEACTIVATE, ULEVEL, BRANCHCD)
  VALUES ('000001', 'ADMIN', 'ADMIN', 'FALSE', 0, '00');
