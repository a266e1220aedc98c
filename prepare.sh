#!/usr/bin/env bash
# Run by Maven at initialize: puts each AAR's classes on the class path, makes R.java and the
# resource package with Debian's aapt, tells Robolectric where they are, and makes the backend
# stand-in's self-signed TLS key and the trust store the test JVM reads.
set -euo pipefail
cd "$(dirname "$0")"
t=target
mkdir -p $t/classes $t/generated-sources/r $t/test-classes/com/android/tools $t/backend

# Library resources join the app's (and get their own R class, as an Android build gives them),
# but the androidx ones, whose resources need a newer aapt and framework than Debian has.
res=(-S src/main/res) packages=()
for aar in $t/aar/*.aar; do
  x=$t/aar/$(basename "$aar" .aar)
  if [ ! -d "$x" ]; then
    mkdir -p "$x"
    (cd "$x" && jar xf "../$(basename "$aar")" classes.jar res AndroidManifest.xml 2>/dev/null || true)
    [ -f "$x/classes.jar" ] && (cd $t/classes && jar xf "../aar/$(basename "$x")/classes.jar")
  fi
  case "$x" in */androidx.*) continue ;; esac
  if [ -n "$(find "$x/res" -type f 2>/dev/null | head -1)" ]; then
    res+=(-S "$x/res")
    packages+=("$(grep -o 'package="[^"]*"' "$x/AndroidManifest.xml" | cut -d'"' -f2)")
  fi
done
rm -rf $t/classes/META-INF

aapt package -f -m -J $t/generated-sources/r -M src/main/AndroidManifest.xml "${res[@]}" --auto-add-overlay \
  --extra-packages "$(IFS=:; echo "${packages[*]}")" \
  -I /usr/share/android-framework-res/framework-res.apk -F $t/app.ap_

cat > $t/test-classes/com/android/tools/test_config.properties <<EOF
android_merged_manifest=$PWD/src/main/AndroidManifest.xml
android_merged_resources=$PWD/src/main/res
android_merged_assets=$PWD/src/main/assets
android_resource_apk=$PWD/$t/app.ap_
android_custom_package=com.talmerex.ime
EOF

k=$t/backend
if [ ! -f $k/trust.p12 ]; then
  keytool -genkeypair -keystore $k/backend.p12 -storetype PKCS12 -storepass changeit -alias backend \
    -keyalg RSA -keysize 2048 -validity 3650 -dname CN=api.vendor.example \
    -ext SAN=dns:api.vendor.example,dns:api.company.example >/dev/null 2>&1
  keytool -exportcert -keystore $k/backend.p12 -storepass changeit -alias backend -file $k/backend.cer >/dev/null 2>&1
  keytool -importcert -noprompt -keystore $k/trust.p12 -storetype PKCS12 -storepass changeit \
    -alias backend -file $k/backend.cer >/dev/null 2>&1
fi
