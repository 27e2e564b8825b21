-- The tests' own objects (schema prueba, made anew on each run) and their rows in the framework's
-- tables (system PRUEBA, applications PRU*), run after seldetra-schema.sql.
DROP SCHEMA IF EXISTS prueba CASCADE;
CREATE SCHEMA prueba;

CREATE TABLE prueba.cliente (id integer PRIMARY KEY, nombre varchar(50), ciudad varchar(30), saldo float8, alta date);
INSERT INTO prueba.cliente VALUES (1, 'Ana', 'Lima', 150.5, '2024-01-15'), (2, 'Luis', 'Lima', 1200, '2023-06-01'),
  (3, 'Rosa', 'Cusco', 150.5, '2024-03-10'), (4, 'Juan', 'Lima', 150.5, '2022-12-31'),
  (5, '<R&D> a&&b <', 'Tacna', 10, '2024-05-20');

-- written by the JDBC helper tests
CREATE TABLE prueba.nota (texto varchar(50));

CREATE TABLE prueba.pais (codigo varchar(2) PRIMARY KEY, nombre varchar(50), continente varchar(20));
INSERT INTO prueba.pais VALUES ('PE', 'Peru', 'America'), ('CL', 'Chile', 'America'), ('ES', 'Espana', 'Europa');

CREATE FUNCTION prueba.paises(p_continente varchar) RETURNS refcursor AS $$
DECLARE c refcursor;
BEGIN
  OPEN c FOR SELECT codigo AS value, nombre AS label FROM prueba.pais WHERE continente = p_continente ORDER BY nombre;
  RETURN c;
END $$ LANGUAGE plpgsql;

CREATE FUNCTION prueba.clientes(p_ciudad varchar) RETURNS refcursor AS $$
DECLARE c refcursor;
BEGIN
  OPEN c FOR SELECT id, nombre, ciudad, saldo, alta, to_char(alta, 'DD/MM/YYYY') AS alta_txt
    FROM prueba.cliente WHERE ciudad = p_ciudad ORDER BY id;
  RETURN c;
END $$ LANGUAGE plpgsql;

CREATE FUNCTION prueba.resumen(p_ciudad varchar, OUT total integer, OUT nombres varchar) AS $$
  SELECT count(*), string_agg(nombre, ',' ORDER BY id) FROM prueba.cliente WHERE ciudad = p_ciudad
$$ LANGUAGE sql;

CREATE FUNCTION prueba.contar(p_ciudad varchar, p_saldo_min float8) RETURNS integer AS $$
  SELECT count(*)::integer FROM prueba.cliente WHERE ciudad = p_ciudad AND saldo > p_saldo_min
$$ LANGUAGE sql;

CREATE FUNCTION prueba.nombre(p_id integer) RETURNS varchar AS $$
  SELECT nombre FROM prueba.cliente WHERE id = p_id
$$ LANGUAGE sql;

CREATE FUNCTION prueba.saldo_total(p_ciudad varchar) RETURNS float8 AS $$
  SELECT sum(saldo) FROM prueba.cliente WHERE ciudad = p_ciudad
$$ LANGUAGE sql;

-- each call takes the next number, so a function run twice leaves a gap
CREATE SEQUENCE prueba.turnos;
CREATE FUNCTION prueba.turno() RETURNS integer AS $$ SELECT nextval('prueba.turnos')::integer $$ LANGUAGE sql;
CREATE FUNCTION prueba.turno_txt() RETURNS varchar AS $$ SELECT nextval('prueba.turnos')::varchar $$ LANGUAGE sql;
CREATE FUNCTION prueba.turno_real() RETURNS float8 AS $$ SELECT nextval('prueba.turnos')::float8 $$ LANGUAGE sql;

-- a procedure with a cursor among its OUT parameters
CREATE FUNCTION prueba.lista(p_ciudad varchar, OUT total integer, OUT filas refcursor) AS $$
BEGIN
  SELECT count(*) INTO total FROM prueba.cliente WHERE ciudad = p_ciudad;
  OPEN filas FOR SELECT id, nombre FROM prueba.cliente WHERE ciudad = p_ciudad ORDER BY id;
END $$ LANGUAGE plpgsql;

-- amounts with more than two decimals
CREATE FUNCTION prueba.montos() RETURNS refcursor AS $$
DECLARE c refcursor;
BEGIN
  OPEN c FOR SELECT id, saldo / 8 AS monto FROM prueba.cliente WHERE ciudad = 'Lima' ORDER BY id;
  RETURN c;
END $$ LANGUAGE plpgsql;

-- its rows fail when read, with a message that has a '[' and no newline
CREATE FUNCTION prueba.codigos() RETURNS refcursor AS $$
DECLARE c refcursor;
BEGIN
  OPEN c FOR SELECT ('[' || nombre)::integer AS id FROM prueba.cliente WHERE id = 1;
  RETURN c;
END $$ LANGUAGE plpgsql;

CREATE FUNCTION prueba.esperar(p_segundos float8) RETURNS integer AS $$
  SELECT 1 FROM pg_sleep(p_segundos)
$$ LANGUAGE sql;

INSERT INTO pr_framework.parametro VALUES ('PRUEBA', 'P01', 'APP_NOMBRE', 'Pruebas (base de datos)'),
  ('OTRO', 'P01', 'SOLO_OTRO', 'de otro sistema') ON CONFLICT DO NOTHING;

INSERT INTO pkg_frmwrk_security.aplicacion VALUES ('PRU', 'Ventas', '/ventas', 'W'), ('PRU2', 'Reportes', '/reportes', 'R')
  ON CONFLICT DO NOTHING;
INSERT INTO pkg_frmwrk_security.perfil VALUES ('PRU_ADMIN', 'Administrador'), ('PRU_CONS', 'Consulta') ON CONFLICT DO NOTHING;
INSERT INTO pkg_frmwrk_security.opcion VALUES ('PRU', '01', NULL, 'Clientes', NULL), ('PRU', '0101', '01', 'Buscar', '/buscar.do'),
  ('PRU2', '01', NULL, 'Mensual', '/mensual.do') ON CONFLICT DO NOTHING;
INSERT INTO pkg_frmwrk_security.perfil_opcion VALUES ('PRU_ADMIN', 'PRU', '01'), ('PRU_ADMIN', 'PRU', '0101'),
  ('PRU_CONS', 'PRU', '01'), ('PRU_CONS', 'PRU2', '01') ON CONFLICT DO NOTHING;
