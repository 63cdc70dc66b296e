/*
 * Native part of com.velnetia.opentools.util.EditLine, built on libedit:
 * reads one edited line with its prompt, and adds lines to the history.
 */
#include <jni.h>
#include <stdlib.h>
#include <editline/readline.h>

JNIEXPORT jstring JNICALL
Java_com_velnetia_opentools_util_EditLine_nativeReadLine (JNIEnv *env, jclass cls, jstring prompt)
{
  const char *p = prompt ? (*env)->GetStringUTFChars (env, prompt, NULL) : NULL;
  char *line = readline (p ? p : "");
  jstring result = line ? (*env)->NewStringUTF (env, line) : NULL;

  if (p)
    (*env)->ReleaseStringUTFChars (env, prompt, p);
  free (line);
  return result;
}

JNIEXPORT void JNICALL
Java_com_velnetia_opentools_util_EditLine_nativeAddToHistory (JNIEnv *env, jclass cls, jstring line)
{
  const char *l = (*env)->GetStringUTFChars (env, line, NULL);

  if (l == NULL)
    return;
  add_history (l);
  (*env)->ReleaseStringUTFChars (env, line, l);
}
