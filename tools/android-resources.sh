#!/usr/bin/env bash
# Maven's generate-sources step for the Android parts:
# - puts the classes of each AAR that Maven copied to target/aar/{compile,test} on the class path
#   (target/classes, target/test-classes);
# - runs Debian's aapt on src/main/res and the AARs' res/: R.java for the app and for each AAR
#   that has resources, and the resource apk that Robolectric reads;
# - writes Robolectric's test_config.properties.
set -euo pipefail
cd "$(dirname "$0")/.."
base=$PWD
target=${1:-$base/target}
framework=/usr/share/android-framework-res/framework-res.apk
app_package=at.bravalia.mobileCinema.lugnerKino

rm -rf "$target/aar-x" "$target/generated-sources/r"
for scope in compile test; do
  classes=$target/classes
  [ "$scope" = test ] && classes=$target/test-classes
  mkdir -p "$classes"
  for aar in "$target"/aar/$scope/*.aar; do
    dir=$target/aar-x/$scope/$(basename "$aar" .aar)
    mkdir -p "$dir"
    (cd "$dir" && jar xf "$aar")
    [ -f "$dir/classes.jar" ] && (cd "$classes" && jar xf "$dir/classes.jar")
  done
done

res_args=(-S "$base/src/main/res")
packages=("$app_package")
for dir in "$target"/aar-x/compile/*; do
  [ -d "$dir/res" ] && res_args+=(-S "$dir/res")
  if [ -s "$dir/R.txt" ]; then
    packages+=("$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$dir/AndroidManifest.xml" | head -n 1)")
  fi
done

for package in "${packages[@]}"; do
  out=$target/generated-sources/r/$package
  mkdir -p "$out"
  aapt package -f -m --auto-add-overlay --custom-package "$package" -J "$out" \
    -M "$base/src/main/AndroidManifest.xml" -I "$framework" "${res_args[@]}"
done
aapt package -f --auto-add-overlay -M "$base/src/main/AndroidManifest.xml" -I "$framework" \
  "${res_args[@]}" -F "$target/resources.ap_"

config=$target/test-classes/com/android/tools
mkdir -p "$config"
cat > "$config/test_config.properties" <<EOF
android_merged_manifest=$base/src/main/AndroidManifest.xml
android_resource_apk=$target/resources.ap_
android_custom_package=$app_package
EOF
