#!/bin/sh
# Stand-in backend (stubs/server): makes the stand-in's TLS key and self-signed certificate for every host in
# stubs/server/hosts, as a PKCS12 file that the server uses as its key store and the tests as their trust store.
# Usage: tls.sh OUTDIR  (writes OUTDIR/stub.p12, password changeit; kept if it exists).
out=$1; mkdir -p "$out"; [ -s "$out/stub.p12" ] && exit 0
san=$(sed 's/#.*//' "$(dirname "$0")/hosts" | tr -s ' \t' '\n' | grep -v '^[0-9.]*$' | sed 's/^/dns:/' | paste -sd, -)
exec keytool -genkeypair -alias stub -keyalg RSA -keysize 2048 -validity 3650 -dname CN=eyecare-stand-in \
  -ext "SAN=$san" -storetype PKCS12 -keystore "$out/stub.p12" -storepass changeit -keypass changeit
