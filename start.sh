#!/bin/bash
# The start command: launches one of the app's components under Robolectric and prints its screen.
#   ./start.sh [--login user:password] [Component] [key=value | key:int=N | key:bool=B | map.key=value ...]
# Home_Activity when no component is named; the server stand-in is started in the same process unless
# one already listens on 127.0.0.1:18080.
cd "$(dirname "$0")" || exit 1
ARGS="$*"
exec mvn -q test-compile exec:exec -Dexec.executable=java \
  -Dexec.args="-Drobolectric.usePreinstrumentedJars=false -Drobolectric.logging=stderr -cp %classpath talnonix.com.host.Start $ARGS"
