#!/bin/bash
# Usage: tools/build-excluded.sh [checkout]
# Compiles the checkout; every file under src/main/java that fails to compile is
# added to build-excluded.txt, and the compile is repeated until it passes. Errors in stubs are
# printed and the loop stops: fix them. To bring files in, delete their lines from
# build-excluded.txt first, then run this.
cd "${1:-$(dirname "$0")/..}" || exit 2
log=$(pwd)/target/iter.log; mkdir -p target
for i in $(seq 1 40); do
  mvn -B -o compile > "$log" 2>&1 && { echo "compile OK (pass $i); excluded now: $(wc -l < build-excluded.txt)"; exit 0; }
  bad=$( (grep -oE "^e: file://[^:]+\.kt" "$log" | sed 's|^e: file://||'; grep -oE "^\[ERROR\] /[^:]+\.(java|kt)" "$log" | sed 's|^\[ERROR\] ||') | grep "selected-sources/app/" | sed 's|.*selected-sources/app/||' | sort -u)
  bad=$(echo "$bad" | grep -v "^$")
  if [ -z "$bad" ]; then echo "errors outside src/main/java (fix these):"; grep -E "^\[ERROR\] /|^e: " "$log" | head -60; exit 1; fi
  echo "pass $i: excluding $(echo "$bad" | wc -l) files"
  (cat build-excluded.txt; echo "$bad") | grep -v '^$' | sort -u > "$log.ex"; cp "$log.ex" build-excluded.txt
done
