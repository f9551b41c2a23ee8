#!/bin/bash
set -e
mvn -q test-compile dependency:copy-dependencies -Dmdep.stripVersion
cd target
mkdir -p batik/META-INF dependency/configuration
B=reference:file:$PWD/classes,reference:file:$PWD/batik
for j in dependency/*.jar; do
	case $j in
	*batik*|*xml*|*jxpath*) cp $j batik;;
	*scr.jar|*runtime.jar) B=$B,reference:file:$PWD/$j@start;;
	*) B=$B,reference:file:$PWD/$j;;
	esac
done
cat > batik/META-INF/MANIFEST.MF <<M
Bundle-SymbolicName: org.apache.batik.css
Bundle-Version: 1.17
Bundle-ClassPath: $(cd batik; ls *.jar | paste -sd,)
DynamicImport-Package: *
Export-Package: $(for j in batik/*.jar; do jar tf $j; done | sed -n 's|/[^/]*class$|;version=1.3.0|p' | tr / . | sort -u | paste -sd,)
M
[ "$1" = test ] && W=$(mktemp -d) B=$B,reference:file:$PWD/test-classes
cat > dependency/configuration/config.ini <<C
osgi.bundles=$B
eclipse.application=org.eclipse.ui.ide.workbench
org.osgi.framework.bootdelegation=sun.*
C
exec java -jar dependency/org.eclipse.osgi.jar -clean -data ${W:-workspace} -consoleLog
