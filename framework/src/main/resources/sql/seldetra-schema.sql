-- Schema of the framework's own jobs on PostgreSQL (standing in for the Oracle packages that the
-- code calls). Re-runnable: it creates what is missing and replaces the functions.
-- Each function returns a refcursor, which the driver reads only inside a transaction.

-- Initial parameters (InitParameters from the database, LoadInitialParametersDAO)
CREATE SCHEMA IF NOT EXISTS pr_framework;

CREATE TABLE IF NOT EXISTS pr_framework.parametro (
  cod_sistema      varchar(30)   NOT NULL,
  cod_parametro    varchar(30)   NOT NULL,
  nombre_parametro varchar(100)  NOT NULL,
  valor            varchar(4000) NOT NULL,
  PRIMARY KEY (cod_sistema, cod_parametro)
);

-- The parameters of one system; a code or a name given narrows them to that one.
-- p_opcion_busqueda is accepted for the callers' signature; no search option is defined.
CREATE OR REPLACE FUNCTION pr_framework.obtenerparametro(p_cod_sistema varchar, p_cod_parametro varchar,
    p_nombre_parametro varchar, p_opcion_busqueda varchar) RETURNS refcursor AS $$
DECLARE
  c refcursor;
BEGIN
  OPEN c FOR
    SELECT cod_sistema, cod_parametro, nombre_parametro, valor
      FROM pr_framework.parametro
     WHERE cod_sistema = p_cod_sistema
       AND (p_cod_parametro IS NULL OR cod_parametro = p_cod_parametro)
       AND (p_nombre_parametro IS NULL OR nombre_parametro = p_nombre_parametro)
     ORDER BY cod_parametro;
  RETURN c;
END;
$$ LANGUAGE plpgsql;

-- Applications, profiles (roles) and menu options (MenuDAO)
CREATE SCHEMA IF NOT EXISTS pkg_frmwrk_security;

CREATE TABLE IF NOT EXISTS pkg_frmwrk_security.aplicacion (
  cod_aplicacion varchar(30)  PRIMARY KEY,
  descripcion    varchar(100) NOT NULL,
  url            varchar(300),
  tipo           varchar(10)
);

CREATE TABLE IF NOT EXISTS pkg_frmwrk_security.perfil (
  cod_perfil  varchar(30)  PRIMARY KEY,
  descripcion varchar(100) NOT NULL
);

CREATE TABLE IF NOT EXISTS pkg_frmwrk_security.opcion (
  cod_aplicacion   varchar(30) NOT NULL REFERENCES pkg_frmwrk_security.aplicacion,
  cod_opcion       varchar(30) NOT NULL,
  cod_opcion_padre varchar(30),
  descripcion      varchar(100) NOT NULL,
  url              varchar(300),
  PRIMARY KEY (cod_aplicacion, cod_opcion)
);

-- The options that a profile is granted
CREATE TABLE IF NOT EXISTS pkg_frmwrk_security.perfil_opcion (
  cod_perfil     varchar(30) NOT NULL REFERENCES pkg_frmwrk_security.perfil,
  cod_aplicacion varchar(30) NOT NULL,
  cod_opcion     varchar(30) NOT NULL,
  PRIMARY KEY (cod_perfil, cod_aplicacion, cod_opcion),
  FOREIGN KEY (cod_aplicacion, cod_opcion) REFERENCES pkg_frmwrk_security.opcion
);

-- The applications in which the role is granted an option
CREATE OR REPLACE FUNCTION pkg_frmwrk_security.sel_aplication(p_rol varchar) RETURNS refcursor AS $$
DECLARE
  c refcursor;
BEGIN
  OPEN c FOR
    SELECT a.cod_aplicacion, a.descripcion, a.url, a.tipo
      FROM pkg_frmwrk_security.aplicacion a
     WHERE EXISTS (SELECT 1 FROM pkg_frmwrk_security.perfil_opcion po
                    WHERE po.cod_perfil = p_rol AND po.cod_aplicacion = a.cod_aplicacion)
     ORDER BY a.cod_aplicacion;
  RETURN c;
END;
$$ LANGUAGE plpgsql;

-- Options as the menu reads them: one row per option and profile granted it
CREATE OR REPLACE VIEW pkg_frmwrk_security.opcion_perfil AS
  SELECT o.cod_aplicacion, a.descripcion AS app_descripcion, p.cod_perfil,
         p.descripcion AS per_descripcion, o.cod_opcion, o.cod_opcion_padre, o.descripcion, o.url
    FROM pkg_frmwrk_security.opcion o
    JOIN pkg_frmwrk_security.aplicacion a ON a.cod_aplicacion = o.cod_aplicacion
    JOIN pkg_frmwrk_security.perfil_opcion po
      ON po.cod_aplicacion = o.cod_aplicacion AND po.cod_opcion = o.cod_opcion
    JOIN pkg_frmwrk_security.perfil p ON p.cod_perfil = po.cod_perfil;

CREATE OR REPLACE FUNCTION pkg_frmwrk_security.sel_opcion(p_aplicacion varchar) RETURNS refcursor AS $$
DECLARE
  c refcursor;
BEGIN
  OPEN c FOR
    SELECT * FROM pkg_frmwrk_security.opcion_perfil
     WHERE cod_aplicacion = p_aplicacion
     ORDER BY cod_perfil, cod_opcion;
  RETURN c;
END;
$$ LANGUAGE plpgsql;

-- Every option of every application; the argument is not used (the caller passes '')
CREATE OR REPLACE FUNCTION pkg_frmwrk_security.sel_all_opcion(p_x varchar) RETURNS refcursor AS $$
DECLARE
  c refcursor;
BEGIN
  OPEN c FOR
    SELECT * FROM pkg_frmwrk_security.opcion_perfil
     ORDER BY cod_aplicacion, cod_perfil, cod_opcion;
  RETURN c;
END;
$$ LANGUAGE plpgsql;
