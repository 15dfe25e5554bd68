#!/usr/bin/env bash
# Stand-in for a GPS receiver on a serial port (no real device is rebuilt here).
# It makes a socat pseudo-terminal pair: PORT is the end the program opens, PORT-device the end
# this script writes to. Once a second it writes NMEA 0183 sentences (GPGGA, GPRMC, GPGLL) with
# their checksums for the position given, starting at the time given and advancing one second
# each time, until it is stopped (Ctrl-C or SIGTERM), which also ends socat.
#
#   stubs/gps-device.sh PORT LATITUDE LONGITUDE [TIME [ALTITUDE]]
#     PORT       path of the link to create, e.g. /tmp/gps0 (the program is started with
#                -Dgnu.io.rxtx.SerialPorts=/tmp/gps0)
#     LATITUDE   decimal degrees, negative south; LONGITUDE decimal degrees, negative west
#     TIME       UTC time in any form `date -d` reads (default: now); ALTITUDE metres (default 0)
set -u
if [ $# -lt 3 ]; then
  sed -n '8,12s/^# \{0,1\}//p' "$0" >&2
  exit 2
fi
port=$1 lat=$2 lon=$3 altitude=${5:-0}
start=$(date -u -d "${4:-now}" +%s) || exit 2

socat pty,raw,echo=0,link="$port" pty,raw,echo=0,link="$port-device" &
socat_pid=$!
trap 'kill $socat_pid 2>/dev/null; exit 0' INT TERM
trap 'kill $socat_pid 2>/dev/null' EXIT
for _ in $(seq 50); do [ -e "$port-device" ] && [ -e "$port" ] && break; sleep 0.1; done
exec 3>"$port-device" || exit 1

# degrees -> (d)ddmm.mmmm,H
coordinate() {
  awk -v v="$1" -v width="$2" -v pos="$3" -v neg="$4" 'BEGIN {
    h = (v < 0) ? neg : pos; if (v < 0) v = -v
    d = int(v); m = (v - d) * 60
    if (m >= 59.99995) { d += 1; m = 0 }
    printf "%0" width "d%07.4f,%s", d, m, h }'
}

# writes $body*hh CR LF, hh being the XOR of every character of the body
sentence() {
  local body=$1 sum=0 i c
  for ((i = 0; i < ${#body}; i++)); do
    printf -v c '%d' "'${body:i:1}"
    sum=$((sum ^ c))
  done
  printf '$%s*%02X\r\n' "$body" "$sum" >&3
}

latitude=$(coordinate "$lat" 2 N S) || exit 2
longitude=$(coordinate "$lon" 3 E W) || exit 2
n=0
while :; do
  t=$(date -u -d "@$((start + n))" +%H%M%S.00)
  day=$(date -u -d "@$((start + n))" +%d%m%y)
  sentence "GPGGA,$t,$latitude,$longitude,1,08,1.0,$altitude,M,0.0,M,,"
  sentence "GPRMC,$t,A,$latitude,$longitude,0.0,0.0,$day,,"
  sentence "GPGLL,$latitude,$longitude,$t,A"
  n=$((n + 1))
  sleep 1 & wait $!
done
