#!/bin/bash
# Starts the app-server stand-in (stubs/) on 127.0.0.1:8970 and the agent pointed at it
# (the classpath cfg_drive.json names that address). Ctrl-C stops both.
set -euo pipefail
cd "$(dirname "$0")/.."
[ -f target/galnevel-agent.jar ] || mvn -B -q package -DskipTests
[ -f target/classpath.txt ] || mvn -B -q dependency:build-classpath -Dmdep.includeScope=test -Dmdep.outputFile=target/classpath.txt
java -cp "target/test-classes:$(cat target/classpath.txt)" com.galnevel.stub.AppServerStandIn 8970 stubs/data.json &
STAND_IN=$!
trap 'kill $STAND_IN 2>/dev/null' EXIT
for _ in $(seq 50); do (echo > /dev/tcp/127.0.0.1/8970) 2>/dev/null && break; sleep 0.2; done
java -jar target/galnevel-agent.jar
