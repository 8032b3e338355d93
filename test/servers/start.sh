#!/usr/bin/env bash
# Installs (apt-get, as root) and starts on 127.0.0.1 the servers the tests read, with throwaway
# data folders under $RUN (default /tmp/overflow-servers):
#   PostgreSQL 55432, MariaDB 53306 (user overflow, password overflow, database overflow),
#   redis-server 56379, snmpd udp 50161 (config beside this script).
# A server that does not come up fails the script.
set -euo pipefail
here=$(cd "$(dirname "$0")" && pwd)
RUN=${RUN:-/tmp/overflow-servers}

need=()
command -v redis-server >/dev/null || need+=(redis-server)
command -v mariadbd >/dev/null || need+=(mariadb-server)
command -v snmpd >/dev/null || need+=(snmpd)
command -v snmpget >/dev/null || need+=(snmp)
{ ls /usr/lib/postgresql/*/bin/initdb && id postgres; } >/dev/null 2>&1 || need+=(postgresql)
if ((${#need[@]})); then
  apt-get update -qq
  DEBIAN_FRONTEND=noninteractive apt-get install -y -qq "${need[@]}" >/dev/null
fi

rm -rf "$RUN"; mkdir -p "$RUN"; chmod 755 "$RUN"

wait_for() { # name command...
  local name=$1; shift
  for _ in $(seq 1 60); do "$@" >/dev/null 2>&1 && { echo "$name is up"; return 0; }; sleep 1; done
  echo "$name did not start"; exit 1
}

# PostgreSQL, as the postgres user, password auth on loopback
pgbin=$(ls -d /usr/lib/postgresql/*/bin | sort -V | tail -n 1)
mkdir -p "$RUN/pg"; chown postgres "$RUN/pg"
echo overflow > "$RUN/pg/pw"; chown postgres "$RUN/pg/pw"
su postgres -s /bin/sh -c "$pgbin/initdb -D $RUN/pg/data -U overflow --pwfile=$RUN/pg/pw -A scram-sha-256 >/dev/null"
su postgres -s /bin/sh -c "$pgbin/pg_ctl -D $RUN/pg/data -l $RUN/pg/log -o '-p 55432 -k $RUN/pg -c listen_addresses=127.0.0.1' start >/dev/null"
wait_for PostgreSQL "$pgbin/pg_isready" -h 127.0.0.1 -p 55432

# MariaDB
mkdir -p "$RUN/my"
mariadb-install-db --user=root --datadir="$RUN/my/data" --auth-root-authentication-method=normal >/dev/null
(mariadbd --user=root --datadir="$RUN/my/data" --socket="$RUN/my/sock" --pid-file="$RUN/my/pid" \
  --bind-address=127.0.0.1 --port=53306 >"$RUN/my/log" 2>&1 &)
wait_for MariaDB mariadb --socket="$RUN/my/sock" -uroot -e 'select 1'
mariadb --socket="$RUN/my/sock" -uroot -e "CREATE DATABASE IF NOT EXISTS overflow;
  CREATE USER IF NOT EXISTS 'overflow'@'127.0.0.1' IDENTIFIED BY 'overflow';
  GRANT ALL ON *.* TO 'overflow'@'127.0.0.1'; FLUSH PRIVILEGES;"

# Redis
redis-server --bind 127.0.0.1 --port 56379 --save '' --appendonly no --dir "$RUN" --daemonize yes \
  --logfile "$RUN/redis.log" --pidfile "$RUN/redis.pid"
wait_for Redis redis-cli -h 127.0.0.1 -p 56379 ping

# snmpd, its persistent data kept under $RUN
mkdir -p "$RUN/snmp"
(SNMP_PERSISTENT_DIR="$RUN/snmp" snmpd -f -Lf "$RUN/snmp/log" -C -c "$here/snmpd.conf" -p "$RUN/snmp/pid" >/dev/null 2>&1 &)
wait_for snmpd snmpget -v2c -c public 127.0.0.1:50161 1.3.6.1.2.1.1.5.0
