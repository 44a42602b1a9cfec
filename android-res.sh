#!/usr/bin/env bash
# Called by Maven (exec-maven-plugin, phase generate-sources) after
# dependency:copy-dependencies has copied every AAR to target/aars/<scope>/.
#  1. unpacks each AAR to target/aar/<name>/ and its classes.jar (+ libs/*.jar)
#     into target/classes (test-scope AARs: target/test-classes);
#  2. compiles src/main/res + all AAR res/ with Debian's aapt against the API 29
#     framework-res.apk -> the app's R.java (target/generated-sources/r) and the
#     resource apk target/resources.ap_; adds an R class for each library package;
#  3. writes com/android/tools/test_config.properties for Robolectric.
# Needs: apt-get install aapt android-framework-res unzip
set -euo pipefail
cd "$(dirname "$0")"
# the build directory (Maven passes ${project.build.directory}; default target/)
T=$(realpath -m "${1:-target}")
APP_PACKAGE=com.zennodor.spazioapp
FRAMEWORK=/usr/share/android-framework-res/framework-res.apk
CFG=$T/generated-test-resources/robolectric/com/android/tools

command -v aapt >/dev/null && [ -f $FRAMEWORK ] || {
  echo "android-res.sh: needs Debian packages aapt and android-framework-res" >&2; exit 1; }

rm -rf "$T/aar" "$T/res" "$T/generated-sources/r" "$CFG"
mkdir -p "$T/classes" "$T/test-classes" "$T/generated-sources/r" "$CFG"

# aapt2-isms that aapt v1 rejects, rewritten in place (on copies):
#  <id name="x"/>  ->  <item type="id" name="x"/>
#  <attr format=".." name="android:x"/> inside declare-styleable  ->  <attr name="android:x"/>
#  "@id/x" used before the "@+id/x" that defines it  ->  "@+id/x"
fix_res() {
  find "$1" -path '*/values*/*.xml' -exec sed -i -E \
    -e 's#<id name="([^"]*)"[[:space:]]*/>#<item type="id" name="\1"/>#g' \
    -e 's#<attr format="[^"]*" name="(android:[^"]*)"#<attr name="\1"#g' {} +
  find "$1" -name '*.xml' ! -path '*/values*/*' -exec sed -i 's#"@id/#"@+id/#g' {} +
}

res=() pkgs=()
for aar in "$T"/aars/*/*.aar; do
  scope=$(basename "$(dirname "$aar")")
  d=$T/aar/$(basename "$aar" .aar); mkdir -p "$d"
  # unzip exit code 11 (+ "caution" on stderr) = a pattern matched nothing, e.g. no libs/
  unzip -q -o "$aar" classes.jar 'libs/*.jar' 'res/*' R.txt AndroidManifest.xml -d "$d" 2>/dev/null || [ $? -eq 11 ]
  dest=$T/classes; [ "$scope" = test ] && dest=$T/test-classes
  for jar in "$d"/classes.jar "$d"/libs/*.jar; do
    [ -f "$jar" ] || continue
    unzip -q -o "$jar" -x META-INF/MANIFEST.MF module-info.class 'META-INF/versions/*' -d "$dest" 2>/dev/null || [ $? -eq 11 ]
  done
  [ "$scope" = test ] && continue
  [ -d "$d/res" ] && fix_res "$d/res" && res+=(-S "$d/res")
  # a library whose R.txt is non-empty needs its own R class
  [ -s "$d/R.txt" ] && pkgs+=("$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$d/AndroidManifest.xml" | head -1)")
done

cp -r src/main/res "$T/res" && fix_res "$T/res"
assets=(); [ -d src/main/assets ] && assets=(-A src/main/assets)
# The app's res comes first: with --auto-add-overlay the later -S dirs are overlays.
aapt package -f -m --auto-add-overlay \
  -M src/main/AndroidManifest.xml -S "$T/res" "${res[@]}" "${assets[@]}" \
  -I $FRAMEWORK \
  -J "$T/generated-sources/r" -F "$T/resources.ap_"

# Library R classes: AAR code reads e.g. androidx.appcompat.R$styleable.X with getstatic.
# Rather than a 2 MB copy of the app's R per library (aapt --extra-packages; slow aapt
# and javac), each library R$<type> is an empty subclass of the app's R$<type>: the JVM
# resolves the field through the superclass. The app's R fields stay constants.
app_r=$T/generated-sources/r/${APP_PACKAGE//.//}/R.java
sed -i 's/public static final class/public static class/' "$app_r"
types=$(sed -n 's/^    public static class \([a-z]*\) {$/\1/p' "$app_r")
for p in $(printf '%s\n' "${pkgs[@]}" | sort -u); do
  mkdir -p "$T/generated-sources/r/${p//.//}"
  { echo "package $p;"; echo "public final class R {"
    for t in $types; do echo "  public static final class $t extends $APP_PACKAGE.R.$t {}"; done
    echo "}"; } > "$T/generated-sources/r/${p//.//}/R.java"
done

cat > "$CFG/test_config.properties" <<EOF
android_merged_manifest=$PWD/src/main/AndroidManifest.xml
android_resource_apk=$T/resources.ap_
android_custom_package=$APP_PACKAGE
EOF
