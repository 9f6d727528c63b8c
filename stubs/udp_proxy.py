#!/usr/bin/env python3
# Stand-in for the UDP proxy server the program can send its IPMI traffic through.
# "1,IP,port" binds the sender (by IP) to that BMC and is answered "0"; "0" unbinds it; any other
# datagram from a bound sender goes to its BMC from a socket of its own, replies go back to the
# sender's latest port. Usage: udp_proxy.py [port], default 6230, on 127.0.0.1.
import selectors, socket, sys

sel = selectors.DefaultSelector()
main = socket.socket(socket.AF_INET, socket.SOCK_DGRAM)
main.bind(("127.0.0.1", int(sys.argv[1]) if len(sys.argv) > 1 else 6230))
sel.register(main, selectors.EVENT_READ)
clients = {}  # sender IP -> [latest port, BMC address, relay socket]

while True:
    for key, _ in sel.select():
        s = key.fileobj
        if s is not main:
            data = s.recv(65535)
            ip, c = key.data, clients.get(key.data)
            if c:
                print("bmc->%s %d bytes" % (ip, len(data)), flush=True)
                main.sendto(data, (ip, c[0]))
            continue
        data, (ip, port) = main.recvfrom(65535)
        text = data.decode("latin-1")
        c = clients.get(ip)
        if text.startswith("1,") and text.count(",") == 2:
            print("bind %s:%d: %s" % (ip, port, text), flush=True)
            if c:
                sel.unregister(c[2]); c[2].close()
            r = socket.socket(socket.AF_INET, socket.SOCK_DGRAM)
            sel.register(r, selectors.EVENT_READ, ip)
            bmc, bport = text[2:].split(",")
            clients[ip] = [port, (bmc, int(bport)), r]
            main.sendto(b"0", (ip, port))
        elif text == "0":
            print("unbind %s:%d" % (ip, port), flush=True)
            if c:
                sel.unregister(c[2]); c[2].close(); del clients[ip]
        elif c:
            c[0] = port
            print("%s->bmc %d bytes" % (ip, len(data)), flush=True)
            c[2].sendto(data, c[1])
        else:
            print("dropped %d bytes from unbound %s:%d" % (len(data), ip, port), flush=True)
