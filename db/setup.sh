#!/bin/bash
# Installs and starts MariaDB on localhost, creates user sa (password: $1, default "asset")
# and loads db/schema.sql into database "asset". Run as root. Safe to rerun; each run reloads
# the schema, which empties all data.
set -euo pipefail

PASSWORD="${1:-asset}"
HERE="$(cd "$(dirname "$0")" && pwd)"

if ! command -v mariadbd >/dev/null 2>&1 && ! command -v mysqld >/dev/null 2>&1; then
  apt-get update
  DEBIAN_FRONTEND=noninteractive apt-get install -y mariadb-server mariadb-client
fi

if ! mariadb-admin ping >/dev/null 2>&1; then
  service mariadb start >/dev/null 2>&1 || service mysql start >/dev/null 2>&1 || {
    mkdir -p /run/mysqld && chown mysql:mysql /run/mysqld
    (mysqld_safe >/dev/null 2>&1 &)
  }
  for _ in $(seq 1 60); do
    mariadb-admin ping >/dev/null 2>&1 && break
    sleep 1
  done
  mariadb-admin ping >/dev/null 2>&1 || { echo "MariaDB did not start" >&2; exit 1; }
fi

mariadb < "$HERE/schema.sql"

# the password goes in as a quoted SQL string
PW_SQL="'$(printf '%s' "$PASSWORD" | sed "s/\\\\/\\\\\\\\/g; s/'/''/g")'"
for HOST in localhost 127.0.0.1; do
  mariadb -e "CREATE USER IF NOT EXISTS 'sa'@'$HOST' IDENTIFIED BY $PW_SQL;
              ALTER USER 'sa'@'$HOST' IDENTIFIED BY $PW_SQL;
              GRANT ALL PRIVILEGES ON asset.* TO 'sa'@'$HOST';"
done
mariadb -e "FLUSH PRIVILEGES;"

echo "MariaDB ready: database asset, user sa"
