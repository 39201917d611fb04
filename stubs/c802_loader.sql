-- Stand-in for the declarations database's c802_loader package (a server that can't be had
-- here), on PostgreSQL. Parameter layout as DbAccessImpl calls it: first out the message, second
-- out the error type (above 1: error), then the inputs; insert_c802 also returns the
-- registration id, date, number and user.
create schema c802_loader;

create table c802_loader.declaratie (
  id serial primary key,
  cif varchar(10), luna varchar(2), an varchar(4), den_solicitant varchar(100),
  id_solicitare varchar(15), totalplata_a varchar(15), calitate_solicitant varchar(1),
  data_inregistrare date not null default current_date,
  utilizator varchar(63) not null default current_user,
  nr_erori integer, apel_ws_adever varchar(100)
);

create table c802_loader.amef (
  id serial primary key,
  id_declaratie integer not null references c802_loader.declaratie(id),
  nui varchar(10), utilizare varchar(4), tip_profil varchar(4), port varchar(1)
);

-- The declaration last inserted in this session, or null.
create function c802_loader.declaratie_curenta() returns integer language sql as
$$ select nullif(current_setting('c802_loader.id_declaratie', true), '')::integer $$;

create function c802_loader.insert_c802(
  out p_err varchar, out p_errtype integer,
  p_cif varchar, p_luna varchar, p_an varchar, p_den_solicitant varchar,
  p_id_solicitare varchar, p_totalplata_a varchar,
  out p_id_inregistrare varchar, out p_data_inregistrare date,
  out p_nr_inregistrare varchar, out p_utilizator varchar,
  p_calitate_solicitant varchar)
language plpgsql as $$
declare
  v_id integer;
begin
  insert into c802_loader.declaratie (cif, luna, an, den_solicitant, id_solicitare, totalplata_a, calitate_solicitant)
  values (p_cif, p_luna, p_an, p_den_solicitant, p_id_solicitare, p_totalplata_a, p_calitate_solicitant)
  returning id, data_inregistrare, utilizator into v_id, p_data_inregistrare, p_utilizator;
  perform set_config('c802_loader.id_declaratie', v_id::text, false);
  p_id_inregistrare := v_id::text;
  p_nr_inregistrare := 'C802-' || v_id;
  p_err := 'declaratie inregistrata';
  p_errtype := 0;
end $$;

create function c802_loader.insert_amef(
  out p_err varchar, out p_errtype integer,
  p_nui varchar, p_utilizare varchar, p_tip_profil varchar, p_port varchar)
language plpgsql as $$
declare
  v_id integer := c802_loader.declaratie_curenta();
begin
  if v_id is null then
    p_err := 'nu exista declaratie pentru amef';
    p_errtype := 4;
    return;
  end if;
  insert into c802_loader.amef (id_declaratie, nui, utilizare, tip_profil, port)
  values (v_id, p_nui, p_utilizare, p_tip_profil, p_port);
  p_err := 'amef inregistrat';
  p_errtype := 0;
end $$;

create function c802_loader.end_declaratie(
  out p_err varchar, out p_errtype integer,
  p_nr_erori integer, p_apel_ws_adever varchar)
language plpgsql as $$
begin
  update c802_loader.declaratie set nr_erori = p_nr_erori, apel_ws_adever = p_apel_ws_adever
  where id = c802_loader.declaratie_curenta();
  if not found then
    p_err := 'nu exista declaratie de finalizat';
    p_errtype := 4;
  else
    p_err := 'declaratie finalizata';
    p_errtype := 0;
  end if;
end $$;
