#!/bin/bash
# Starts the app-server stand-in (stubs/) on 127.0.0.1:8970, unless it is already running, and the
# agent pointed at it (the classpath cfg_drive.json names that address). The stand-in keeps running
# when the agent exits, so a restarted agent signs in again from its stored cookie; it logs to
# target/stand-in.log and stops with: pkill -f com.galnevel.stub.AppServerStandIn
set -euo pipefail
cd "$(dirname "$0")/.."
[ -f target/galnevel-agent.jar ] || mvn -B -q package -DskipTests
[ -f target/classpath.txt ] || mvn -B -q dependency:build-classpath -Dmdep.includeScope=test -Dmdep.outputFile=target/classpath.txt
up() { (echo > /dev/tcp/127.0.0.1/8970) 2>/dev/null; }
if ! up; then
    nohup java -cp "target/test-classes:$(cat target/classpath.txt)" com.galnevel.stub.AppServerStandIn 8970 stubs/data.json \
        > target/stand-in.log 2>&1 &
    for _ in $(seq 50); do up && break; sleep 0.2; done
    echo "App-server stand-in started (log: target/stand-in.log)"
fi
exec java -jar target/galnevel-agent.jar
