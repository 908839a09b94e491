# Run by Maven at generate-sources: unpacks the AARs that copy-dependencies put in target/aar onto the
# class path and links their resources and the app's with aapt2 into target/app.ap_ and the R classes.
set -e
cd target
rm -rf res x && mkdir -p res x classes generated-sources/r
links=; pkgs=
for a in aar/*.aar; do
  n=$(basename "$a" .aar)
  unzip -qo "$a" -d "x/$n"
  [ ! -f "x/$n/classes.jar" ] || unzip -qo "x/$n/classes.jar" -d classes
  case $n in com.android.support.*|android.arch.*) continue ;; esac
  [ -n "$(ls -A "x/$n/res" 2>/dev/null)" ] || continue
  aapt2 compile --dir "x/$n/res" -o "res/$n.zip"
  links="$links -R res/$n.zip"
  pkgs="$pkgs:$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "x/$n/AndroidManifest.xml")"
done
aapt2 compile --dir ../src/main/res -o res/app.zip
aapt2 link -o app.ap_ -I /usr/share/android-framework-res/framework-res.apk --manifest ../src/main/AndroidManifest.xml \
  --java generated-sources/r --auto-add-overlay $links -R res/app.zip --extra-packages "${pkgs#:}"
