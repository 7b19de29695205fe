#!/usr/bin/env bash
# Build step run by Maven (generate-sources): unpacks the AARs that dependency:copy-dependencies
# put in target/aar-files, puts their classes on the classpath (target/classes), and makes R for the
# app and every library package, plus the resource apk Robolectric reads, with Debian's aapt.
set -euo pipefail
base=$1; framework=$2; t=$base/target
mkdir -p "$t/classes" "$t/generated-sources/r"
if [ ! -f "$t/aars/.done" ]; then
  rm -rf "$t/aars"; mkdir -p "$t/aars"
  for aar in "$t"/aar-files/*.aar; do
    n=$(basename "$aar" .aar); d=$t/aars/$n
    unzip -qo "$aar" -d "$d"
    for jar in "$d"/classes.jar "$d"/libs/*.jar; do
      [ -f "$jar" ] && unzip -qo "$jar" -d "$t/classes" -x 'META-INF/*'
    done
  done
  # Debian's aapt (v1) can't read three aapt2-only forms in these resources.
  find "$t/aars" -path '*/res/values*' -name '*.xml' -exec sed -i -E \
    -e 's#<id name="([^"]*)"[[:space:]]*/>#<item type="id" name="\1"/>#g' \
    -e 's#<attr format="[^"]*" name="(android:[^"]*)"#<attr name="\1"#g' \
    -e 's#<attr name="(android:[^"]*)" format="[^"]*"#<attr name="\1"#g' {} +
  find "$t/aars" -path '*/res/layout*' -name '*.xml' -exec sed -i -e 's#"@id/#"@+id/#g' {} +
  touch "$t/aars/.done"
fi
args=(); pkgs=()
for d in "$t"/aars/*/; do
  [ -d "$d/res" ] && args+=(-S "$d/res")
  p=$(grep -o 'package="[^"]*"' "$d/AndroidManifest.xml" | head -1 | cut -d'"' -f2)
  [ -n "$p" ] && pkgs+=("$p")
done
extra=$(IFS=:; echo "${pkgs[*]}")
aapt package -f -m --auto-add-overlay -M "$base/src/main/AndroidManifest.xml" -S "$base/src/main/res" "${args[@]}" \
  -A "$base/src/main/assets" -I "$framework" -J "$t/generated-sources/r" \
  --extra-packages "$extra:com.prirenia.bgl_2021" -F "$t/resources.ap_"
