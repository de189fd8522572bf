#!/usr/bin/env bash
# Installs and starts Firebird 3 on 127.0.0.1:3050 and creates the test database
# /var/lib/firebird/3.0/data/iktest.fdb owned by user IKTEST (password iktest), as db.prop names them.
set -euo pipefail
if ! command -v isql-fb >/dev/null; then
  apt-get update -qq
  DEBIAN_FRONTEND=noninteractive apt-get install -y -qq firebird3.0-server >/dev/null
fi
DATA=/var/lib/firebird/3.0/data
mkdir -p "$DATA" && chown firebird:firebird "$DATA"
if ! (exec 3<>/dev/tcp/127.0.0.1/3050) 2>/dev/null; then
  install -d -o firebird -g firebird -m 770 /run/firebird3.0
  su -s /bin/sh firebird -c "/usr/sbin/fbguard -daemon -forever"
  for i in $(seq 1 30); do (exec 3<>/dev/tcp/127.0.0.1/3050) 2>/dev/null && break; sleep 1; done
  (exec 3<>/dev/tcp/127.0.0.1/3050) 2>/dev/null || { echo "Firebird did not start on 127.0.0.1:3050" >&2; exit 1; }
fi
ISC_PASSWORD=$(sed -n 's/^ISC_PASSWORD="\?\([^"]*\)"\?/\1/p' /etc/firebird/3.0/SYSDBA.password)
if [ ! -f "$DATA/admin.fdb" ]; then
  echo "create database '127.0.0.1:$DATA/admin.fdb' user 'SYSDBA' password '$ISC_PASSWORD';" | isql-fb -q
fi
isql-fb -q <<SQL
connect '127.0.0.1:$DATA/admin.fdb' user 'SYSDBA' password '$ISC_PASSWORD';
create or alter user iktest password 'iktest';
grant create database to user iktest;
commit;
SQL
rm -f "$DATA/iktest.fdb"
echo "create database '127.0.0.1:$DATA/iktest.fdb' user 'IKTEST' password 'iktest';" | isql-fb -q
