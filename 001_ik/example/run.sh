#!/usr/bin/env bash
# Runs IkExample on the built 001_ik module (build first from the repo root: mvn -q install -DskipTests).
set -euo pipefail
cd "$(dirname "$0")/../.."
mvn -q -pl 001_ik -am dependency:build-classpath -Dmdep.outputFile=target/cp.txt -Dmdep.includeScope=runtime
java -cp "001_ik/target/classes:$(cat 001_ik/target/cp.txt)" 001_ik/example/IkExample.java
