#!/usr/bin/env bash
# Stand-in for the declarations database: starts a throwaway PostgreSQL on 127.0.0.1, loads
# stubs/c802_loader.sql, runs the command given with the JDBC URL in C802_JDBC_URL, then stops
# the server. As root, the server runs as user postgres.
# Usage: bash stubs/with-postgres.sh COMMAND [ARG ...]
set -eu
sql="$(cd "$(dirname "$0")" && pwd)/c802_loader.sql"
bin=$(ls -d /usr/lib/postgresql/*/bin | sort -V | tail -n 1)
port=${C802_PG_PORT:-54802}
dir=$(mktemp -d)
as_pg() { if [ "$(id -u)" = 0 ]; then runuser -u postgres -- "$@"; else "$@"; fi; }
[ "$(id -u)" = 0 ] && chown postgres "$dir"
as_pg "$bin/initdb" -D "$dir/data" -U postgres -A trust >"$dir/initdb.log"
as_pg "$bin/pg_ctl" -D "$dir/data" -l "$dir/server.log" -w \
  -o "-c listen_addresses=127.0.0.1 -p $port -k $dir" start >/dev/null
trap 'as_pg "$bin/pg_ctl" -D "$dir/data" -m fast -w stop >/dev/null; rm -rf "$dir"' EXIT
psql -q -v ON_ERROR_STOP=1 -h 127.0.0.1 -p "$port" -U postgres -d postgres -f "$sql"
export C802_JDBC_URL="jdbc:postgresql://127.0.0.1:$port/postgres?user=postgres"
"$@"
