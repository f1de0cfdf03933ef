#!/usr/bin/env bash
# Unpacks the library AARs (classes into target/classes, res and package names collected)
# and runs Debian's aapt over the app's and the libraries' resources: R classes and resources.ap_.
set -eu
target=$1; framework=$2
aars=$target/aars; out=$target/aars-x
mkdir -p "$out" "$target/classes" "$target/generated-sources/r"
res_args=(); packages=()
for aar in "$aars"/*.aar; do
  name=$(basename "$aar" .aar); dir=$out/$name
  if [ ! -d "$dir" ]; then
    mkdir -p "$dir" && unzip -q -o "$aar" -d "$dir"
  fi
  [ -f "$dir/classes.jar" ] && unzip -q -o "$dir/classes.jar" -d "$target/classes" -x 'META-INF/*'
  if [ -d "$dir/res" ] && [ -n "$(ls -A "$dir/res")" ]; then res_args+=(-S "$dir/res"); fi
  pkg=$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$dir/AndroidManifest.xml" | head -n 1)
  [ -n "$pkg" ] && packages+=("$pkg")
done
extra=$(IFS=:; echo "${packages[*]}")
aapt package -f -m --auto-add-overlay -M src/main/AndroidManifest.xml -S src/main/res "${res_args[@]}" \
  --extra-packages "$extra" -I "$framework" -J "$target/generated-sources/r" -F "$target/resources.ap_"
