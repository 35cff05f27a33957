package uts.sdk.modules.xceBle;

public final class R {
  private R() {}
}
