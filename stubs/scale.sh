#!/usr/bin/env bash
# Stand-in for one scale on a serial port (see Scale.java): makes a pseudo-terminal pair with
# socat, links one end at /dev/COM<port> (the name jSerialComm opens for COM<port> on Linux) and
# runs the stand-in on the other end for one address. Needs root for /dev.
# Usage: stubs/scale.sh [port] [address]   (defaults 1 1, as in stubs/devices.txt)
port=${1:-1}
address=${2:-1}
here=$(cd "$(dirname "$0")" && pwd)
exec socat pty,raw,echo=0,link=/dev/COM"$port" EXEC:"java $here/Scale.java $address"
