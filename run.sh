#!/usr/bin/env bash
# Starts the program: BlueCove's emulated radio on localhost:8090, one mate's phone (stubs/MatePhone,
# saving what it receives into ./received) and MicroEmulator running CASMidlet at 240x320.
set -e
cd "$(dirname "$0")"
[ -d target/lib ] || mvn -q -B package -DskipTests
L=target/lib
BT="-Dbluecove.stack=emulator -Dbluecove.emu.rmiRegistryHost=localhost -Dbluecove.emu.rmiRegistryPort=8090"
trap 'kill $(jobs -p) 2>/dev/null' EXIT
java -Djava.rmi.server.hostname=localhost -cp $L/bluecove-2.1.0.jar:$L/bluecove-emu-2.1.0.jar \
	com.intel.bluetooth.rmi.Server --port 8090 &
sleep 3
java $BT -cp target/classes:$L/bluecove-2.1.0.jar:$L/bluecove-emu-2.1.0.jar MatePhone received &
# target/classes first: the media player stand-in from stubs/ stands ahead of MicroEmulator's.
java $BT -cp target/classes:$L/microemulator-2.0.4.jar:$L/bluecove-2.1.0.jar:$L/bluecove-emu-2.1.0.jar \
	org.microemu.app.Main --resizableDevice 240 320 com.raldazo.bbc.CASMidlet
