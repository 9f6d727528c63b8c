#!/usr/bin/env python3
# Stand-in for the managed hosts' serial consoles that the BMCs' SOL connects to: one TCP port
# per BMC (args, default 9102); greets on connect and on an empty line, answers lines with "host: <line>".
import contextlib, socket, sys, threading

def serve(conn, port):
    hello = b"host%d serial console ready\r\n" % port
    buf = b""
    with conn, contextlib.suppress(OSError):
        conn.sendall(hello)
        while data := conn.recv(1024):
            buf = (buf + data).replace(b"\r\n", b"\n").replace(b"\r", b"\n")
            while b"\n" in buf:
                line, buf = buf.split(b"\n", 1)
                conn.sendall(b"host: " + line + b"\r\n" if line else hello)

def listen(s, port):
    while True:
        conn, _ = s.accept()
        threading.Thread(target=serve, args=(conn, port), daemon=True).start()

for p in map(int, sys.argv[1:] or ["9102"]):
    threading.Thread(target=listen, args=(socket.create_server(("127.0.0.1", p)), p), daemon=True).start()
threading.Event().wait()
