package uts.sdk.modules.xceAudioStream;

public final class R {
  private R() {}
}
