#!/usr/bin/env bash
# Unpacks each AAR that Maven copied to target/aar-files: its classes go to target/classes, its res/ and
# package go to aapt, which links them with the app's res and manifest into target/resources.ap_ and
# writes every R (the app's, com.velrimex.widget's and each AAR package's) to target/generated-sources/r.
set -euo pipefail
cd "$(dirname "$0")/.."
t=target
mkdir -p $t/classes $t/aar $t/generated-sources/r
res=() pkgs=(com.velrimex.widget com.calrizo)
for aar in $t/aar-files/*.aar; do
  name=$(basename "$aar" .aar) dir=$t/aar/$name
  if [[ ! -f $dir/.done ]]; then
    rm -rf "$dir"; mkdir -p "$dir"; unzip -q -o "$aar" -d "$dir"
    for jar in "$dir"/classes.jar "$dir"/libs/*.jar; do
      [[ -f $jar ]] && unzip -qq -o "$jar" -d $t/classes -x 'META-INF/*'
    done
    # classes built against the old support library get their AndroidX names
    if unzip -p "$dir/classes.jar" | grep -a 'android/support/' >/dev/null; then
      mkdir -p "$dir/remap" && unzip -qq -o "$dir/classes.jar" -d "$dir/remap" -x 'META-INF/*'
      java -cp "$t/tools/*" scripts/Remap.java "$dir/remap" && cp -r "$dir/remap"/. $t/classes/
    fi
    # aapt v1 does not know the <id name="x"/> shorthand
    [[ -d $dir/res ]] && find "$dir/res" -name '*.xml' -path '*values*' \
      -exec sed -i 's/<id name=/<item type="id" name=/g' {} +
    touch "$dir/.done"
  fi
  [[ -d $dir/res ]] && [[ -n $(ls -A "$dir/res") ]] && res+=(-S "$dir/res")
  pkg=$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$dir/AndroidManifest.xml" | head -1)
  [[ -s $dir/R.txt || -d $dir/res ]] && pkgs+=("$pkg")
done
rm -f $t/classes/module-info.class
assets=(); [[ -d src/main/assets ]] && assets=(-A src/main/assets)
aapt package -f -m --auto-add-overlay -M src/main/AndroidManifest.xml -S src/main/res "${res[@]}" "${assets[@]}" \
  -I /usr/share/android-framework-res/framework-res.apk -J $t/generated-sources/r -F $t/resources.ap_ \
  --extra-packages "$(IFS=:; echo "${pkgs[*]}")"
