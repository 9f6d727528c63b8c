#!/usr/bin/env python3
# Stand-in for an old IPMI 1.5 BMC card (card name SMC002) that logs in with the OEM auth type 5,
# which ipmi_sim cannot take: a device this project does not rebuild. Over a little fixed data of
# its own it answers what the program sends such a card: session-less Get System GUID, Get
# Channel Authentication Capabilities and the firmware keyword CARD_NAME; Get Session Challenge
# and Activate Session (auth code: the password padded to 16 bytes; ADMIN/ADMIN admin,
# OPER/OPER operator, USER/USER user); then, in a session, requests without per-message auth.
# A wrong auth code or a request outside a session is dropped, an unknown command gets 0xC1.
# Usage: card.py [IP], default 127.0.0.5, UDP port 623.
import os, socket, sys

IP = sys.argv[1] if len(sys.argv) > 1 else "127.0.0.5"
USERS = [None, (b"", 0), (b"ADMIN", 4), (b"OPER", 3), (b"USER", 2)]  # by user ID: name (= password), level
GUID = bytes.fromhex("0102030405060708090a000000000005")
LAN = {3: socket.inet_aton(IP), 6: bytes([255, 0, 0, 0]), 12: bytes([127, 0, 0, 1]), 5: bytes([2, 0, 0, 0, 0, 5])}


def full_sdr(rid, num, sensor_type, unit, m, rexp, name):
    body = bytes([0x20, 0, num, 7, 1, 0x7F, 0x68, sensor_type, 1]) + bytes(6) \
        + bytes([0, unit, 0, 0, m, 0, 0, 0, 0, (rexp & 0xF) << 4]) + bytes(17) + bytes([0xC0 | len(name)]) + name
    return bytes([rid, 0, 0x51, 1, len(body)]) + body


# Sensors as (SDR, raw reading): 40 degrees C, 1.20 Volts, 3500 RPM.
SENSORS = {1: (full_sdr(1, 1, 1, 1, 1, 0, b"CPU Temp"), 40),
           2: (full_sdr(2, 2, 2, 4, 1, -2, b"Vcore"), 120),
           3: (full_sdr(3, 3, 4, 18, 50, 0, b"FAN1"), 70)}
# SEL records: record ID, type 2, time 2024-01-01, generator, EvM rev, sensor type/number, event.
SEL = {1: bytes([1, 0, 2, 0x80, 0x00, 0x92, 0x65, 0x20, 0, 4, 1, 1, 0x01, 0x57, 0x32, 0x30]),
       2: bytes([2, 0, 2, 0x90, 0x0E, 0x92, 0x65, 0x20, 0, 4, 2, 2, 0x01, 0x52, 0x6E, 0x70])}
challenges = {}  # temporary session ID -> (user ID, challenge)
sessions = {}  # session ID -> [user ID, maximum level, current level]


def walk(records, rid):
    """A record by ID (0 is the first) and the ID after it (0xFFFF after the last)."""
    ids = sorted(records)
    rid = rid or ids[0]
    if rid not in records:
        return None, None
    later = [i for i in ids if i > rid]
    return records[rid], (later[0] if later else 0xFFFF).to_bytes(2, "little")


def command(sid, auth, code, netfn, cmd, data):
    """The completion code and reply data of one request, or None to drop it."""
    if (netfn, cmd) == (6, 0x37):
        return 0, GUID
    if (netfn, cmd) == (6, 0x38):
        return 0, bytes([1, 0x20, 0x14, 0, 0, 0, 0, 0])
    if (netfn, cmd) == (8, 0x31):
        return (0, b"SMC002") if data.rstrip(b"\0") == b"CARD_NAME" else (0xCC, b"")
    if (netfn, cmd) == (6, 0x39):
        user = next((u for u in range(2, len(USERS)) if USERS[u][0] == data[1:17].rstrip(b"\0")), None)
        if data[:1] != b"\x05":
            return 0xCC, b""
        if user is None:
            return 0x81, b""
        temp, challenge = os.urandom(4), os.urandom(16)
        challenges[temp] = (user, challenge)
        return 0, temp + challenge
    if (netfn, cmd) == (6, 0x3A):
        user, challenge = challenges.get(sid, (None, None))
        if user is None or auth != 5 or code != USERS[user][0].ljust(16, b"\0") or data[2:18] != challenge:
            return None
        if data[1] > USERS[user][1]:
            return 0x86, b""
        del challenges[sid]
        new = os.urandom(4)
        sessions[new] = [user, data[1], 2]
        return 0, bytes([5]) + new + os.urandom(4) + data[1:2]
    session = sessions.get(sid)
    if session is None:
        return None
    if (netfn, cmd) == (6, 0x3B):
        level = data[0] or session[2]
        if level > session[1]:
            return 0x81, b""
        session[2] = level
        return 0, bytes([level])
    if (netfn, cmd) == (6, 0x3C):
        return (0, b"") if sessions.pop(bytes(data[:4]), None) else (0x87, b"")
    if (netfn, cmd) == (6, 0x01):
        return 0, bytes([0x20, 1, 1, 0x05, 0x51, 0x0F, 0x7C, 0x2A, 0x00, 0x02, 0x00])
    if (netfn, cmd) == (0, 0x01):
        return 0, bytes([1, 0, 0])
    if (netfn, cmd) == (0x0A, 0x40):
        return 0, bytes([0x51, len(SEL), 0, 0, 0x08]) + bytes(8) + bytes([0])
    if (netfn, cmd) == (0x0A, 0x43):
        record, after = walk(SEL, int.from_bytes(data[2:4], "little"))
        return (0, after + record) if record else (0xCB, b"")
    if (netfn, cmd) == (0x0A, 0x22):
        return 0, bytes([1, 0])
    if (netfn, cmd) == (0x0A, 0x23):
        record, after = walk({k: v[0] for k, v in SENSORS.items()}, int.from_bytes(data[2:4], "little"))
        return (0, after + record[data[4]:data[4] + data[5]]) if record else (0xCB, b"")
    if (netfn, cmd) == (4, 0x2D):
        return (0, bytes([SENSORS[data[0]][1], 0xC0, 0])) if data[0] in SENSORS else (0xCB, b"")
    if (netfn, cmd) == (6, 0x44):
        uid = data[1]
        if not 0 < uid < len(USERS):
            return 0xCC, b""
        return 0, bytes([len(USERS) - 1, len(USERS) - 2, 1, (0x10 | USERS[uid][1]) if USERS[uid][1] else 0])
    if (netfn, cmd) == (6, 0x46):
        return (0, USERS[data[0]][0].ljust(16, b"\0")) if 0 < data[0] < len(USERS) else (0xCC, b"")
    if (netfn, cmd) == (0x0C, 0x02):
        return (0, bytes([0x11]) + LAN[data[1]]) if data[1] in LAN else (0x80, b"")
    return 0xC1, b""


def checksum(b):
    return -sum(b) & 0xFF


def answer(packet):
    if len(packet) < 14 or packet[:4] != b"\x06\x00\xff\x07":
        return None
    auth, sid = packet[4], bytes(packet[9:13])
    at = 29 if auth else 13
    code, msg = bytes(packet[13:29]) if auth else None, packet[at + 1:at + 1 + packet[at]]
    if len(msg) < 7:
        return None
    result = command(sid, auth, code, msg[1] >> 2, msg[5], bytes(msg[6:-1]))
    if result is None:
        return None
    head = bytes([0x81, ((msg[1] >> 2) + 1) << 2 | (msg[1] & 3)])
    body = bytes([0x20, msg[4], msg[5], result[0]]) + result[1]
    reply = head + bytes([checksum(head)]) + body + bytes([checksum(body)])
    return b"\x06\x00\xff\x07\x00" + bytes(4) + sid + bytes([len(reply)]) + reply


s = socket.socket(socket.AF_INET, socket.SOCK_DGRAM)
s.bind((IP, 623))
print("card ready at %s:623" % IP, flush=True)
while True:
    packet, peer = s.recvfrom(1024)
    reply = answer(packet)
    if reply:
        s.sendto(reply, peer)
