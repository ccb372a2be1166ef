#!/usr/bin/env bash
# Unpacks each AAR (classes into the class path, res/ for aapt), then makes R and the resource APK
# with Debian's aapt and tells Robolectric where they are.
set -euo pipefail
aars=$1 gen=$2 classes=$3 testclasses=$4
root=$(cd "$(dirname "$0")/.." && pwd)
mkdir -p "$gen" "$classes" "$testclasses/com/android/tools"
res=() pkgs=()
for aar in "$aars"/*.aar; do
  dir=${aar%.aar}
  if [ ! -d "$dir" ]; then
    mkdir -p "$dir" && unzip -q -o "$aar" -d "$dir"
    [ -f "$dir/classes.jar" ] && unzip -qq -o "$dir/classes.jar" -d "$classes" -x 'META-INF/*' || true
  fi
  # the androidx libraries under navigation repeat the support library's resources: only navigation's are linked
  case "$(basename "$dir")" in androidx.navigation.*) ;; androidx.*) continue ;; esac
  if [ -d "$dir/res" ] && [ -n "$(ls -A "$dir/res")" ]; then
    res+=(-S "$dir/res")
    pkgs+=("$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$dir/AndroidManifest.xml" | head -1)")
  fi
done
extra=$(IFS=:; echo "${pkgs[*]}")
assets=()
[ -d "$root/src/main/assets" ] && assets=(-A "$root/src/main/assets")
aapt package -f -m --auto-add-overlay --no-version-vectors \
  -M "$root/src/main/AndroidManifest.xml" -S "$root/src/main/res" "${res[@]}" "${assets[@]}" \
  -I /usr/share/android-framework-res/framework-res.apk -J "$gen" \
  -F "$(dirname "$classes")/resources.ap_" --extra-packages "$extra"
# Debian's aapt refuses res/navigation: graphs are res/xml/nav_*.xml, named again as R.navigation.
navs=$(cd "$root/src/main/res/xml" 2>/dev/null && ls nav_*.xml 2>/dev/null | sed 's/\.xml$//' || true)
if [ -n "$navs" ]; then
  r=$(find "$gen" -path '*/com/solrelin/wywl/wygateway/R.java')
  body=$(for n in $navs; do printf 'public static final int %s = xml.%s; ' "$n" "$n"; done)
  sed -i "0,/public static final class xml {/s//public static final class navigation { $body}\n    &/" "$r"
fi
cat > "$testclasses/com/android/tools/test_config.properties" <<PROPS
android_merged_manifest=$root/src/main/AndroidManifest.xml
android_resource_apk=$(dirname "$classes")/resources.ap_
android_merged_assets=$root/src/main/assets
android_custom_package=com.solrelin.wywl.wygateway
PROPS
