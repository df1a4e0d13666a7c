/*
 * JNI glue for com.ixrotor.util.accessories.sound.LameForMp3Recorder: one global LAME encoder,
 * as the static Java methods imply. Built into libmp3lame.so by the Maven build and linked
 * against the system's LAME (Debian's libmp3lame-dev). One lock guards the encoder, since a
 * recorder's worker thread may close it while another one uses it.
 */
#include <jni.h>
#include <pthread.h>
#include <lame/lame.h>

static lame_global_flags *glf = NULL;
static pthread_mutex_t lock = PTHREAD_MUTEX_INITIALIZER;

JNIEXPORT void JNICALL Java_com_ixrotor_util_accessories_sound_LameForMp3Recorder_init(
		JNIEnv *env, jclass cls, jint inSamplerate, jint outChannel,
		jint outSamplerate, jint outBitrate, jint quality) {
	pthread_mutex_lock(&lock);
	if (glf != NULL) {
		lame_close(glf);
	}
	glf = lame_init();
	lame_set_in_samplerate(glf, inSamplerate);
	lame_set_num_channels(glf, outChannel);
	lame_set_out_samplerate(glf, outSamplerate);
	lame_set_brate(glf, outBitrate);
	lame_set_quality(glf, quality);
	if (outChannel == 1) {
		lame_set_mode(glf, MONO);
	}
	lame_init_params(glf);
	pthread_mutex_unlock(&lock);
}

JNIEXPORT jint JNICALL Java_com_ixrotor_util_accessories_sound_LameForMp3Recorder_encode(
		JNIEnv *env, jclass cls, jshortArray buffer_l, jshortArray buffer_r,
		jint samples, jbyteArray mp3buf) {
	pthread_mutex_lock(&lock);
	if (glf == NULL) {
		pthread_mutex_unlock(&lock);
		return -1;
	}
	jshort *l = (*env)->GetShortArrayElements(env, buffer_l, NULL);
	jshort *r = (*env)->GetShortArrayElements(env, buffer_r, NULL);
	jsize size = (*env)->GetArrayLength(env, mp3buf);
	jbyte *out = (*env)->GetByteArrayElements(env, mp3buf, NULL);
	int result = lame_encode_buffer(glf, l, r, samples, (unsigned char *) out, size);
	(*env)->ReleaseShortArrayElements(env, buffer_l, l, JNI_ABORT);
	(*env)->ReleaseShortArrayElements(env, buffer_r, r, JNI_ABORT);
	(*env)->ReleaseByteArrayElements(env, mp3buf, out, 0);
	pthread_mutex_unlock(&lock);
	return result;
}

JNIEXPORT jint JNICALL Java_com_ixrotor_util_accessories_sound_LameForMp3Recorder_flush(
		JNIEnv *env, jclass cls, jbyteArray mp3buf) {
	pthread_mutex_lock(&lock);
	if (glf == NULL) {
		pthread_mutex_unlock(&lock);
		return -1;
	}
	jsize size = (*env)->GetArrayLength(env, mp3buf);
	jbyte *out = (*env)->GetByteArrayElements(env, mp3buf, NULL);
	int result = lame_encode_flush(glf, (unsigned char *) out, size);
	(*env)->ReleaseByteArrayElements(env, mp3buf, out, 0);
	pthread_mutex_unlock(&lock);
	return result;
}

JNIEXPORT void JNICALL Java_com_ixrotor_util_accessories_sound_LameForMp3Recorder_close(
		JNIEnv *env, jclass cls) {
	pthread_mutex_lock(&lock);
	if (glf != NULL) {
		lame_close(glf);
		glf = NULL;
	}
	pthread_mutex_unlock(&lock);
}
