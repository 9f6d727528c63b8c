#!/bin/sh
# Starts the stand-in BMCs (ipmi_sim on 127.0.0.2-4:623, consoles on 127.0.0.N:900N), the
# version-0 card stand-in (card.py on 127.0.0.5:623) and the stand-in host serial ports
# (127.0.0.1:910N, reached through SOL); runs "$@" then stops them all, or without arguments stays
# up until Ctrl-C/TERM.
S=$(cd "$(dirname "$0")" && pwd)
D=$(mktemp -d)
PIDS=
stop() { kill $PIDS 2>/dev/null; wait 2>/dev/null; rm -rf "$D"; }
trap 'stop; exit 130' INT TERM
python3 "$S/host_serial.py" 9102 9103 9104 & PIDS=$!
until python3 -c "import socket; socket.create_connection(('127.0.0.1', 9104))" 2>/dev/null; do sleep 0.1; done
python3 "$S/card.py" 127.0.0.5 > "$D/5.log" 2>&1 & PIDS="$PIDS $!"
while read n guid mfg; do
    sed "s/@N@/$n/g; s/@G@/$guid/" "$S/bmc/lan.conf" > "$D/$n.conf"
    sed "s/@M@/$mfg/" "$S/bmc/bmc.emu" > "$D/$n.emu"
    mkdir "$D/$n"
    ipmi_sim -n -c "$D/$n.conf" -f "$D/$n.emu" -s "$D/$n" > "$D/$n.log" 2>&1 & PIDS="$PIDS $!"
done <<END
2 0102030405060708090a531100000002 0x002a7c
3 0102030405060708090a530200000003 0x0028c5
4 0102030405060708090a000000000004 0x001234
END
ipmi() { ipmitool -I lanplus -C 3 -N 1 -R 1 -H 127.0.0.$n -U ADMIN -P ADMIN "$@" >/dev/null 2>&1; }
for n in 2 3 4; do
    i=0
    until ipmi raw 6 1; do
        i=$((i + 1)); [ $i -lt 50 ] || { echo "BMC 127.0.0.$n did not answer (ipmi_sim, ipmitool installed?)" >&2; cat "$D/$n.log" >&2; stop; exit 1; }
        sleep 0.2
    done
done
sleep 0.3
kill -0 $PIDS 2>/dev/null || { echo "a stand-in exited (ports taken?)" >&2; cat "$D"/*.log >&2; stop; exit 1; }
for n in 2 3 4; do
    ipmi sel time set now
    python3 -c "import socket, sys
s = socket.create_connection(('127.0.0.$n', 900$n)); s.sendall(sys.stdin.buffer.read()); s.shutdown(1)
while s.recv(4096): pass" < "$S/bmc/sel.emu" >/dev/null
done
if [ $# -gt 0 ]; then
    "$@"; rc=$?; stop; exit $rc
fi
echo "BMCs up at 127.0.0.2-5, Ctrl-C stops them"
while :; do sleep 1; done
