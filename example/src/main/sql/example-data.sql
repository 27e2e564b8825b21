-- The example's own rows in the framework's tables (system SELDETRA, as InitialFramework.properties
-- names it) and the functions that its DAO configurations call (schema ejemplo). Run after the
-- framework's seldetra-schema.sql; re-runnable.

-- parameters loaded when flagParameterXML_DB is not XML
INSERT INTO pr_framework.parametro VALUES
  ('SELDETRA', 'P001', 'APP_NOMBRE', 'Seldetra example (database)'),
  ('SELDETRA', 'P002', 'ACSELX_DATASOURCE', 'java:comp/env/jdbc/seldetraDS')
  ON CONFLICT DO NOTHING;

-- menu data
INSERT INTO pkg_frmwrk_security.aplicacion VALUES
  ('EJEMPLO', 'Example', '/index.jsp', 'W'),
  ('REPORTES', 'Reports', '/report', 'R')
  ON CONFLICT DO NOTHING;
INSERT INTO pkg_frmwrk_security.perfil VALUES ('ADMIN', 'Administrator') ON CONFLICT DO NOTHING;
INSERT INTO pkg_frmwrk_security.opcion VALUES
  ('EJEMPLO', '01', NULL, 'Start', '/index.jsp'),
  ('EJEMPLO', '02', NULL, 'Data', NULL),
  ('EJEMPLO', '0201', '02', 'Data layer', '/datos.jsp'),
  ('REPORTES', '01', NULL, 'Print', '/report')
  ON CONFLICT DO NOTHING;
INSERT INTO pkg_frmwrk_security.perfil_opcion VALUES
  ('ADMIN', 'EJEMPLO', '01'), ('ADMIN', 'EJEMPLO', '02'), ('ADMIN', 'EJEMPLO', '0201'), ('ADMIN', 'REPORTES', '01')
  ON CONFLICT DO NOTHING;

-- functions of the DAO configurations in parameters.xml
CREATE SCHEMA IF NOT EXISTS ejemplo;

CREATE OR REPLACE FUNCTION ejemplo.num_opciones(p_aplicacion varchar) RETURNS integer AS $$
  SELECT count(*)::integer FROM pkg_frmwrk_security.opcion WHERE cod_aplicacion = p_aplicacion
$$ LANGUAGE sql;

CREATE OR REPLACE FUNCTION ejemplo.resumen_aplicacion(p_aplicacion varchar, OUT num_opciones integer,
    OUT descripcion varchar) AS $$
  SELECT ejemplo.num_opciones(p_aplicacion), a.descripcion
    FROM pkg_frmwrk_security.aplicacion a WHERE a.cod_aplicacion = p_aplicacion
$$ LANGUAGE sql;
