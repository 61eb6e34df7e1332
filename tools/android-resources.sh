#!/usr/bin/env bash
# Called by Maven (exec-maven-plugin, phase generate-sources) after maven-dependency-plugin
# copied every AAR to target/aars/. Usage: android-resources.sh <basedir> <buildDir> <package>
# 1. unpacks each AAR, puts its classes.jar (+ libs/*.jar) into target/classes,
# 2. runs aapt (Android 10's aapt1) on src/main/res + every AAR's res (+ src/main/assets): R.java +
#    target/resources.ap_,
# 3. writes target/test-classes/com/android/tools/test_config.properties for Robolectric.
set -euo pipefail
base=$1 out=$2 pkg=$3
fw=/usr/share/android-framework-res/framework-res.apk
mkdir -p "$out/classes" "$out/generated-sources/r" "$out/test-classes/com/android/tools"

if ! command -v aapt >/dev/null || ! command -v unzip >/dev/null || [ ! -f "$fw" ]; then
  if [ "$(id -u)" = 0 ] && command -v apt-get >/dev/null; then
    echo "android-resources.sh: installing aapt android-framework-res unzip with apt-get" >&2
    { apt-get update -qq && DEBIAN_FRONTEND=noninteractive apt-get install -y -qq aapt android-framework-res unzip; } >"$out/apt.log" 2>&1 || { cat "$out/apt.log" >&2; exit 1; }
  else
    echo "android-resources.sh: need aapt, android-framework-res, unzip: apt-get install -y aapt android-framework-res unzip" >&2
    exit 1
  fi
fi

aars=$out/aars
res=(-S "$base/src/main/res")          # first -S wins over the later (overlay) ones
pkgs=()
for aar in "$aars"/*.aar; do
  d=${aar%.aar}
  rm -rf "$d"; mkdir -p "$d"; unzip -q -o "$aar" -d "$d"
  [ -f "$d/classes.jar" ] && unzip -q -o "$d/classes.jar" -d "$out/classes"
  for j in "$d"/libs/*.jar; do [ -f "$j" ] && unzip -q -o "$j" -d "$out/classes"; done
  if [ -d "$d/res" ]; then
    # aapt1 cannot read three things that AGP's aapt2 writes into AARs:
    #  <id name="x"/>  ->  <item type="id" name="x"/>
    #  <attr format="float" name="android:alpha"/> in a declare-styleable -> drop format
    #  forward references "@id/x" to ids declared later in the file -> "@+id/x"
    find "$d/res" -name '*.xml' -path '*/values*' -exec sed -i -E \
      -e 's#<id name="([^"]*)"[[:space:]]*/>#<item type="id" name="\1"/>#g' \
      -e 's#<attr format="[^"]*" name="(android:[^"]*)"#<attr name="\1"#g' {} +
    find "$d/res" -name '*.xml' ! -path '*/values*' -exec sed -i 's#"@id/#"@+id/#g' {} +
    res+=(-S "$d/res")
  fi
  # an R class for each library package that has resources (R.txt not empty)
  if [ -s "$d/R.txt" ]; then
    pkgs+=("$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$d/AndroidManifest.xml" | head -1)")
  fi
done
extra=$(IFS=:; echo "${pkgs[*]}")

assets=()
[ -d "$base/src/main/assets" ] && assets=(-A "$base/src/main/assets")

aapt package -f -m --auto-add-overlay \
  -M "$base/src/main/AndroidManifest.xml" "${res[@]}" "${assets[@]}" \
  -I "$fw" \
  -J "$out/generated-sources/r" ${extra:+--extra-packages "$extra"} \
  -F "$out/resources.ap_"

cat > "$out/test-classes/com/android/tools/test_config.properties" <<PROPS
android_merged_manifest=$base/src/main/AndroidManifest.xml
android_resource_apk=$out/resources.ap_
android_custom_package=$pkg
PROPS
