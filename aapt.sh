#!/bin/bash
# Run by exec-maven-plugin (generate-sources) after maven-dependency-plugin copied every AAR into target/aar/.
# Maven puts no AAR on a class path: unzip each AAR's classes.jar into target/classes. Compile the app's res
# and every AAR's res with aapt into target/app.ap_, with R.java for the app and for each library package
# whose classes use their own R. Write Robolectric's com/android/tools/test_config.properties.
set -euo pipefail
cd "$(dirname "$0")"
T=$PWD/target
# up to date? (else aapt rewrites R.java and javac recompiles everything)
[ -f "$T/app.ap_" ] && [ -z "$(find src/main/res src/main/assets src/main/AndroidManifest.xml pom.xml aapt.sh -newer "$T/app.ap_")" ] && exit 0
res=() pkgs=()
for f in "$T"/aar/*.aar; do
  a=${f%.aar}
  rm -rf "$a" && unzip -q "$f" -d "$a"
  [ -f "$a/classes.jar" ] || continue
  unzip -qo "$a/classes.jar" -d "$T/classes"
  [ -d "$a/res" ] && res+=(-S "$a/res")
  p=$(grep -o 'package="[^"]*"' "$a/AndroidManifest.xml" | head -1 | cut -d'"' -f2)
  unzip -p "$a/classes.jar" | grep -a "${p//.//}/R\\$" >/dev/null && pkgs+=("$p")
done
mkdir -p "$T/generated-sources/r" "$T/test-classes/com/android/tools"
aapt package -f -m --auto-add-overlay -M src/main/AndroidManifest.xml -S src/main/res "${res[@]}" -A src/main/assets \
  -I /usr/share/android-framework-res/framework-res.apk --extra-packages "$(IFS=:; echo "${pkgs[*]}")" \
  -J "$T/generated-sources/r" -F "$T/app.ap_"
cat > "$T/test-classes/com/android/tools/test_config.properties" <<P
android_resource_apk=$T/app.ap_
android_merged_assets=$PWD/src/main/assets
android_merged_manifest=$PWD/src/main/AndroidManifest.xml
android_custom_package=com.pelsalia.unixcommands
P
