#!/usr/bin/env bash
# The app update the API stand-in serves to the tests: this app's package (the resource APK that aapt
# made from its manifest) signed with a test key that the build makes; the key's certificate goes
# beside it, so a test can give the installed app the same signer.
set -euo pipefail
apk=$1 testclasses=$2
key=$(dirname "$apk")/update-key.p12
if [ ! -f "$key" ]; then
  keytool -genkeypair -keystore "$key" -storetype PKCS12 -storepass update-test -alias update \
    -keyalg RSA -keysize 2048 -validity 3650 -dname "CN=Update Test" >/dev/null
fi
keytool -exportcert -keystore "$key" -storepass update-test -alias update -file "$testclasses/update-signer.der" >/dev/null
cp "$apk" "$testclasses/update.apk"
# the platform's verifier wants an APK Signature Scheme v2+ block for a targetSdkVersion of 30 and up
apksigner sign --v4-signing-enabled false --ks "$key" --ks-pass pass:update-test "$testclasses/update.apk"
