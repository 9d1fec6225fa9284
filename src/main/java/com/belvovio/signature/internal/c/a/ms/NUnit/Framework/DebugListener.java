/*
 * TestNG listener that turns test start, failure, skip and success events into one-line messages
 * and prints them through Debug.print. Each message names the test as class name, then a dot, then
 * method name, inside a fixed key='value' layout.
 */
package com.belvovio.signature.internal.c.a.ms.NUnit.Framework;

import com.belvovio.signature.internal.c.a.ms.System.Diagnostics.Debug;
import com.belvovio.signature.internal.c.a.ms.System.StringExtensions;

import org.testng.ITestResult;
import org.testng.TestListenerAdapter;

public class DebugListener extends TestListenerAdapter {
    @Override
    public void onTestStart(ITestResult result) {
        this.log(StringExtensions.format("testStarted name='{0}.{1}'", result.getTestClass().getName(), result.getName()));
    }

    @Override
    public void onTestFailure(ITestResult result) {
        // A failed test adds the throwable's message and its stack trace array as the third and
        // fourth arguments.
        this.log(StringExtensions.format("testFailed name='{0}.{1}' message='{2}' details='{3}'",
                result.getTestClass().getName(), result.getName(), result.getThrowable().getMessage(),
                result.getThrowable().getStackTrace()));
    }

    @Override
    public void onTestSkipped(ITestResult result) {
        this.log(StringExtensions.format("testIgnored name='{0}.{1}'", result.getTestClass().getName(), result.getName()));
    }

    @Override
    public void onTestSuccess(ITestResult result) {
        // Duration is end minus start in milliseconds; a test started at 1000 and ended at 1250
        // reports 250.
        this.log(StringExtensions.format("testFinished name='{0}.{1}' duration='{2}'", result.getTestClass().getName(), result.getName(), result.getEndMillis() - result.getStartMillis()));
    }

    private void log(String message) {
        Debug.print(message);
    }
}
