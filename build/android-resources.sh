#!/usr/bin/env bash
# Unpacks the AARs that Maven copied, puts their classes on the class path, rewrites their res/ for
# Debian's aapt 10, and runs aapt once to make R for the app and every library, plus the resources APK.
set -euo pipefail
base="$1"; cd "$base"
t=target
rm -rf $t/aar-x $t/generated-sources/r
mkdir -p $t/aar-x $t/classes $t/test-classes $t/generated-sources/r
res_dirs=(); packages=()
relocate=""
for scope in main test; do
  out=$t/classes; [ $scope = test ] && out=$t/test-classes
  for aar in $t/aars/$scope/*.aar; do
    [ -e "$aar" ] || continue
    name=$(basename "$aar" .aar); dir=$t/aar-x/$scope/$name
    mkdir -p "$dir" && unzip -qo "$aar" -d "$dir"
    for jar in "$dir"/classes.jar "$dir"/libs/*.jar; do
      [ -f "$jar" ] || continue
      if [ "$name" = library-3.4.0 ] || [[ "$name" = material-calendarview-* ]]; then
        # slidinguppanel and material-calendarview were built against the old support library: their calls
        # are moved to AndroidX first
        mkdir -p "$dir/relocated" && unzip -qqo "$jar" -d "$dir/relocated"
        python3 build/relocate.py "$dir/relocated" && cp -r "$dir/relocated/." "$out/"
      else
        unzip -qqo "$jar" -d "$out"
      fi
    done
    [ $scope = main ] || continue
    if [ -d "$dir/res" ]; then
      find "$dir/res" -path '*/values*/*.xml' -exec sed -i -E \
        -e 's#<id name="([^"]+)"\s*/>#<item type="id" name="\1"/>#g' \
        -e 's#<id name="([^"]+)">\s*</id>#<item type="id" name="\1"/>#g' \
        -e 's#<attr format="[^"]*" name="(android:[^"]+)"\s*/>#<attr name="\1"/>#g' \
        -e 's#<attr name="(android:[^"]+)" format="[^"]*"\s*/>#<attr name="\1"/>#g' {} +
      find "$dir/res" -name '*.xml' ! -path '*/values*' -exec sed -i 's#="@id/#="@+id/#g' {} +
      res_dirs+=(-S "$dir/res")
    fi
    if [ -s "$dir/R.txt" ]; then
      packages+=("$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$dir/AndroidManifest.xml" | head -1)")
    fi
  done
done
extra=$(IFS=:; echo "${packages[*]}")
aapt package -f -m --auto-add-overlay -M src/main/AndroidManifest.xml -S src/main/res "${res_dirs[@]}" \
  -I "$FRAMEWORK_RES" -J $t/generated-sources/r --extra-packages "$extra" \
  -F $t/app-resources.ap_
find $t/generated-sources/r -name R.java > $t/r-sources.txt
javac -nowarn -encoding UTF-8 --release 8 -d $t/classes @$t/r-sources.txt
