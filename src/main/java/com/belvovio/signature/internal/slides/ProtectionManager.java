package com.belvovio.signature.internal.slides;

import com.belvovio.signature.internal.c.a.s.exceptions.InvalidOperationException;

public final class ProtectionManager implements IProtectionManager
{
    private Presentation presentation;
    private boolean encrypted;
    private String encryptionPassword;
    private boolean encryptDocumentProperties = true;
    private boolean readOnlyRecommended;
    private com.belvovio.signature.internal.c.a.s.internal.ob.f9 documentPropertiesReader;

    /**
     Flag if need encrypt document properties.
     Default value is true.
     EncryptDocumentProperties must be false when property IsOnlyDocumentPropertiesLoaded is true.
    */
    @Override
	public final boolean getEncryptDocumentProperties()
    {
        return this.encryptDocumentProperties;
    }
    /**
     Flag if need encrypt document properties.
     Default value is true.
     EncryptDocumentProperties must be false when property IsOnlyDocumentPropertiesLoaded is true.
    */
    @Override
	public final void setEncryptDocumentProperties(boolean value)
    {
        if (this.isOnlyDocumentPropertiesLoaded() && value)
        {
            throw new InvalidOperationException(com.belvovio.signature.internal.c.a.s.ms.System.qn.l0(new String[]{"EncryptDocumentProperties must be false ", "when property IsOnlyDocumentPropertiesLoaded is true."}));
        }
        this.encryptDocumentProperties = value;
    }

    /**
     Indicates if presentation is encrypted with password.
    */
    @Override
	public final boolean isEncrypted()
    {
        return this.encrypted;
    }

    /**
     Returns true if only document properties were loaded.
    */
    @Override
	public final boolean isOnlyDocumentPropertiesLoaded()
    {
        return documentPropertiesReader != null;
    }

    /**
     Indicates whether the presentation is write protected.
    */
    @Override
	public final boolean isWriteProtected()
    {
        return this.presentation.e1().l0().l0() || this.presentation.as().ql().l0();
    }

    /**
     Encrypt Presentation with by user password.
     <param name="password">Encryption password.</param>
    */
    @Override
	public final void encrypt(String password)
    {
        this.encrypted = true;
        this.encryptionPassword = password;
    }

    /**
     Removes encryption.
    */
    @Override
	public final void removeEncryption()
    {
        this.encrypted = false;
        this.encryptionPassword = null;
    }

    /**
     Sets write protection.
     <param name="password">Write protection password.</param>
    */
    @Override
	public final void setWriteProtection(String password)
    {
        this.presentation.e1().l0().l0(password);
        this.presentation.as().ql().l0(password);
    }

    /**
     Removes write protection.
    */
    @Override
	public final void removeWriteProtection()
    {
        this.presentation.e1().l0().ql();
        this.presentation.as().ql().ql();
    }

    /**
     Checks write protection password.
     <param name="password">Write protection password.</param>
     <returns>Returns true if password is valid.</returns>
    */
    @Override
	public final boolean checkWriteProtection(String password)
    {
        return this.presentation.as().ql().ql(password) || this.presentation.e1().l0().ql(password);
    }

    ProtectionManager(Presentation presentation)
    {
        this.presentation = presentation;
    }

    /**
     Gets encryption password.
    */
    @Override
	public final String getEncryptionPassword()
    {
        return this.encryptionPassword;
    }

    /**
     Gets a value indicating whether the file is marked as requiring the opener of the document to open it read-only
    */
    @Override
	public final boolean getReadOnlyRecommended()
    {
        return readOnlyRecommended;
    }

    /**
     Sets a value indicating whether the file is marked as requiring the opener of the document to open it read-only
    */
    @Override
	public final void setReadOnlyRecommended(boolean value)
    {
        this.readOnlyRecommended = value;
    }

    final void readEncryptedStream(com.belvovio.signature.internal.c.a.s.internal.wu.dj stream)
    {
        stream.setPosition(0);
        com.belvovio.signature.internal.c.a.s.internal.jc.as compoundFileCopy;
        try
        {
            com.belvovio.signature.internal.c.a.s.internal.jc.as oleStorage = new com.belvovio.signature.internal.c.a.s.internal.jc.as(stream);
            compoundFileCopy = oleStorage;
        }
        catch (com.belvovio.signature.internal.c.a.s.internal.jc.ic ex)
        {
            throw new PptxUnsupportedFormatException(ex.getMessage(), ex);
        }
        catch (RuntimeException ex)
        {
            throw new PptxReadException("Can't read MSCDFileSystem.", ex);
        }
        if (compoundFileCopy.l0().ql("EncryptedPackage") && compoundFileCopy.l0().ql("EncryptionInfo"))
        {
            encryptDocumentProperties = !(compoundFileCopy.l0().ql("\u0005SummaryInformation")) && !(compoundFileCopy.l0().ql("]ocumentSummaryInformation"));
            if (!encryptDocumentProperties)
            {
                presentation.l0(compoundFileCopy);
            }
        }
    }

    final void loadCompoundFile(com.belvovio.signature.internal.c.a.s.internal.jc.as compoundFile)
    {
        // document properties count as encrypted when neither summary information stream is present
        encryptDocumentProperties = !(compoundFile.l0().ql("\u0005SummaryInformation")) && !(compoundFile.l0().ql("]ocumentSummaryInformation"));
        if (presentation.ic().getOnlyLoadDocumentProperties())
        {
            if (encryptDocumentProperties)
            {
                documentPropertiesReader = null;
                throw new InvalidPasswordException(com.belvovio.signature.internal.c.a.s.ms.System.qn.l0(new String[]{"Can't load document properties. ", "Document properties are encrypted. ", "Set LoadOptions.OnlyLoadDocumentProperties to false ", "and try to load presentation with right password."}));
            }
            documentPropertiesReader = new com.belvovio.signature.internal.c.a.s.internal.ob.f9(compoundFile, true);
            presentation.l0(compoundFile);
            return;
        }
        throw new InvalidPasswordException(com.belvovio.signature.internal.c.a.s.ms.System.qn.l0(new String[]{"Presentation is encrypted but LoadOptions.Password is null. ", "Set right password or set LoadOptions.OnlyLoadDocumentProperties to true."}));
    }

    final void checkEncryptionPassword()
    {
        if (this.getEncryptionPassword() == null)
        {
            throw new InvalidPasswordException(com.belvovio.signature.internal.c.a.s.ms.System.qn.l0(new String[]{"Presentation is encrypted but LoadOptions.Password is null. ", "Load presentation with right password or remove presentation encryption."}));
        }
    }
}
