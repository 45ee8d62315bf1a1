#!/usr/bin/env bash
# Runs the command given with the studio service stand-in (stubs/studio_server.py) listening on
# 127.0.0.1:8083, and stops the server afterwards.
cd "$(dirname "$0")/.." || exit 1
python3 stubs/studio_server.py &
server=$!
trap 'kill $server 2>/dev/null' EXIT
for _ in $(seq 50); do
  python3 -c "import socket; socket.create_connection(('127.0.0.1', 8083), 1)" 2>/dev/null && break
  sleep 0.1
done
"$@"
