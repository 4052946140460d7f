/*
 * Before each test, gives the app's package a fixed signature in Robolectric's package manager.
 * The tests then check that Review shows a toast starting with 签名正确 when the digest from
 * GetSignature and the package name both match, and shows the matching error toast when either one
 * differs.
 */
package com.pelvonix.signatures;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.Signature;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/** Review compares the running app's signing digest (from the package manager) and package name. */
@RunWith(RobolectricTestRunner.class)
public class ReviewTest {
    private Context context;

    @Before
    public void signed() {
        context = RuntimeEnvironment.getApplication();
        // The mutable package info is the object the package manager returns, so GetSignature
        // reads the signature set here.
        PackageInfo info = Shadows.shadowOf(context.getPackageManager()).getInternalMutablePackageInfo(context.getPackageName());
        info.signatures = new Signature[]{new Signature("308201a53082010ea003020102")};
    }

    @Test
    public void matchingDigestAndPackagePass() {
        String md5 = GetSignature.signatureMD5(context, context.getPackageName());
        // 47 characters is the 16 bytes of an MD5 written as 32 hex digits with 15 separators.
        assertEquals(47, md5.length());
        Review.MD5Review(context, context.getPackageName(), md5);
        assertTrue(ShadowToast.getTextOfLatestToast().startsWith("签名正确"));
        Review.KeyHashReview(context, context.getPackageName(), GetSignature.signatureKeyHash(context, context.getPackageName()));
        assertTrue(ShadowToast.getTextOfLatestToast().startsWith("签名正确"));
    }

    @Test
    public void signatureThatDiffersIsReported() {
        Review.SHA1Review(context, context.getPackageName(), "00:11:22");
        assertEquals("SHA1签名不正确查看Logcat正确的签名", ShadowToast.getTextOfLatestToast());
        // The digest is correct here, so only the package name differs, and the package error is
        // the one reported.
        Review.MD5Review(context, "com.other.app", GetSignature.signatureMD5(context, context.getPackageName()));
        assertEquals("包名不正确", ShadowToast.getTextOfLatestToast());
    }
}
