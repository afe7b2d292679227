/*
 * Plain data holder with public fields for an operation's status, memory bank, bank data and
 * succeeded word count.
 */
package com.zebra.ASCII_SDK_8500;

public class AcessOperation
{
    public short wordsOperationSucceeded;

    public String operationStatus;
    public String memoryBank;
    public String memoryBankData;
    public String opration;
    public String BlockPermaLocakResult;
}
