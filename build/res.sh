#!/bin/bash
# Unpacks the AAR dependencies, puts their classes beside the app's and builds R and the resource package.
set -e
t=target; rm -rf $t/aar-x; mkdir -p $t/aar-x $t/classes $t/generated-sources/r
S=(); P=()
for a in $t/aar/*.aar; do
  n=$(basename $a .aar); unzip -qo $a -d $t/aar-x/$n
  for j in $t/aar-x/$n/classes.jar $t/aar-x/$n/libs/*.jar; do
    [ -f $j ] && unzip -qo $j -d $t/classes -x 'META-INF/*' || true
  done
  # aapt v1 knows ids only as <item type="id">; newer AARs write <id>.
  [ -f $t/aar-x/$n/res/values/values.xml ] && sed -i 's|<id name=|<item type="id" name=|' $t/aar-x/$n/res/values/values.xml
  if [ -d $t/aar-x/$n/res ] && [ -n "$(ls $t/aar-x/$n/res)" ]; then
    S+=(-S $t/aar-x/$n/res)
    P+=($(sed -n 's/.*package="\([^"]*\)".*/\1/p' $t/aar-x/$n/AndroidManifest.xml | head -1))
  fi
done
# Packages that the code imports R from get their own copy of R.
P+=(cn.com.app cn.com.app.res cn.com.res cn.com.valsavel cn.com.valsavel.app cn.com.valsavel.res cn.com.common.lib cn.com.library.res drarilix.ycj.videolibrary)
aapt package -f -m --auto-add-overlay -A src/main/assets -0 mp3 -J $t/generated-sources/r -M src/main/AndroidManifest.xml -S src/main/res "${S[@]}" \
  --extra-packages $(IFS=:; echo "${P[*]}") -I /usr/share/android-framework-res/framework-res.apk -F $t/app.ap_
