#!/usr/bin/env bash
# Starts the stand-ins of stubs/server in the background (ports 80, 443 and 587 on 127.0.0.1, so
# it runs as root). First makes, in target/stubs (not committed), a key pair whose certificate
# names every host of stubs/hosts and a trust store holding that certificate, which the program
# and the tests get through -Djavax.net.ssl.trustStore. What the stand-ins receive is written to
# target/stubs/received, emptied at each start; their log is target/stubs/standins.log.
# STUBS_OUT names another folder.
set -euo pipefail
cd "$(dirname "$0")/.."
out=${STUBS_OUT:-target/stubs}
rm -rf "$out/received"
mkdir -p "$out/classes" "$out/received"
if [ ! -f "$out/truststore.jks" ]; then
  san=$(grep -v '^#' stubs/hosts | awk '{for (i = 2; i <= NF; i++) printf "%sdns:%s", (n++ ? "," : ""), $i}')
  keytool -genkeypair -alias standins -keyalg RSA -keysize 2048 -validity 3650 -dname "CN=stand-ins" \
    -ext "SAN=$san,ip:127.0.0.1" -storetype PKCS12 -keystore "$out/keystore.p12" -storepass changeit -keypass changeit
  keytool -exportcert -alias standins -keystore "$out/keystore.p12" -storepass changeit -file "$out/standins.cer"
  keytool -importcert -noprompt -alias standins -file "$out/standins.cer" -keystore "$out/truststore.jks" -storepass changeit
fi
javac -d "$out/classes" stubs/server/*.java
nohup java -cp "$out/classes" StandIns "$out/received" "$out/keystore.p12" changeit > "$out/standins.log" 2>&1 &
echo $! > "$out/standins.pid"
for i in $(seq 1 50); do
  grep -q "listening" "$out/standins.log" && exit 0
  kill -0 "$(cat "$out/standins.pid")" 2>/dev/null || break
  sleep 0.2
done
cat "$out/standins.log"
echo "stand-ins did not start" >&2
exit 1
