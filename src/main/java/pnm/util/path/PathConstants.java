/*
 * Builds file-system paths by chaining link objects with setNext: a constant separator, values
 * read from named properties, and a time-based folder name for each run. As interface fields, all
 * are static and final and are set once in textual order, so a chain can only reuse constants
 * declared above it. Several chains share the same CSS_DATADIR_LINK and CSS_SEPARATOR_LINK
 * instances.
 */
package pnm.util.path;

import java.io.File;

public interface PathConstants {

    AbstractPathProvider.ConstantLink CSS_SEPARATOR_LINK = new AbstractPathProvider.ConstantLink(File.separator);
    /**
     * currentTimeMillis is read only once, when the interface is initialised, so every use within
     * one run gives the same folder name, and each new run gets a different one.
     */
    AbstractPathProvider.ConstantLink CSS_TEMPDIR_NAME = new AbstractPathProvider.ConstantLink(String.valueOf(System.currentTimeMillis()));
    AbstractPathProvider.PropertiesLink CSS_VERSION_VARIABLE = new AbstractPathProvider.PropertiesLink("css.version", "unknown");
    AbstractPathProvider.PropertiesLink CSS_COPYRIGHT_YEAR = new AbstractPathProvider.PropertiesLink("css.copyright.year", "unknown");
    AbstractPathProvider.ChainLink CSS_LOCKDIR_LINK = new AbstractPathProvider.ChainLink()
            .setNext(new AbstractPathProvider.PropertiesLink("css.lockdir"))
            .setNext(CSS_SEPARATOR_LINK);
    AbstractPathProvider.PropertiesLink CSS_DATADIR_LINK = new AbstractPathProvider.PropertiesLink("css.datadir");
    AbstractPathProvider.ChainLink CSS_DATADIR_CHAIN = new AbstractPathProvider.ChainLink()
            .setNext(CSS_DATADIR_LINK)
            .setNext(CSS_SEPARATOR_LINK);
    /**
     * Unlike CSS_DATADIR_CHAIN, this chain puts no separator between the data directory and the
     * property. The property value must therefore bring its own leading separator, as the
     * '/cache/ssh' value below does.
     */
    AbstractPathProvider.ChainLink CSS_METADATA_CHAIN = new AbstractPathProvider.ChainLink()
            .setNext(CSS_DATADIR_LINK)
            .setNext(new AbstractPathProvider.PropertiesLink("css.cachemetadata"));
    AbstractPathProvider.ChainLink CSS_SERVICE_CHAIN = new AbstractPathProvider.ChainLink()
            .setNext(CSS_DATADIR_LINK)
            .setNext(new AbstractPathProvider.PropertiesLink("css.cacheservice"));
    AbstractPathProvider.ChainLink CSS_ARCHIVE_CHAIN = new AbstractPathProvider.ChainLink()
            .setNext(CSS_DATADIR_LINK)
            .setNext(new AbstractPathProvider.PropertiesLink("css.archive"));
    AbstractPathProvider.PropertiesLink CSS_TMP_LINK = new AbstractPathProvider.PropertiesLink("css.cacheparams");
    //CSS_PARENT_TEMPDIR_CHAIN is used as construction piece in the CSS_TEMPDIR_CHAIN,
    //whose last folder name depends on the current time
    AbstractPathProvider.ChainLink CSS_PARENT_TEMPDIR_CHAIN = new AbstractPathProvider.ChainLink()
            .setNext(CSS_DATADIR_LINK)
            .setNext(CSS_TMP_LINK)
            .setNext(CSS_SEPARATOR_LINK);
    /**
     * Nests the parent chain, then the run's time-based name, then a trailing separator.
     */
    AbstractPathProvider.ChainLink CSS_TEMPDIR_CHAIN = new AbstractPathProvider.ChainLink()
            .setNext(CSS_PARENT_TEMPDIR_CHAIN)
            .setNext(CSS_TEMPDIR_NAME)
            .setNext(CSS_SEPARATOR_LINK);
    AbstractPathProvider.PropertiesLink CSS_GLOBALPARAMFILE_LINK = new AbstractPathProvider.PropertiesLink("global.parameterfile");
    /**
     * Both parameter-file chains start from CSS_TEMPDIR_CHAIN, so the files sit inside the per-run
     * folder.
     */
    AbstractPathProvider.ChainLink CSS_GLOBALPARAMFILE_CHAIN = new AbstractPathProvider.ChainLink()
            .setNext(CSS_TEMPDIR_CHAIN)
            .setNext(CSS_GLOBALPARAMFILE_LINK);
    AbstractPathProvider.PropertiesLink CSS_SECURITYPARAMFILE_LINK = new AbstractPathProvider.PropertiesLink("css.security.parameterfile");
    AbstractPathProvider.ChainLink CSS_SECURITYPARAMFILE_CHAIN = new AbstractPathProvider.ChainLink()
            .setNext(CSS_TEMPDIR_CHAIN)
            .setNext(CSS_SECURITYPARAMFILE_LINK);
    AbstractPathProvider.ChainLink CSS_LOGS_CHAIN = new AbstractPathProvider.ChainLink()
            .setNext(CSS_DATADIR_LINK)
            .setNext(new AbstractPathProvider.PropertiesLink("css.logs", "."));
	/**
	 * This chain and CSS_SSHDIR_CHAIN each build their own 'css.cacheSsh' link with the same
	 * arguments. Change both together, or the known-hosts file and its directory drift apart.
	 */
	AbstractPathProvider.ChainLink CSS_SSH_CHAIN = new AbstractPathProvider.ChainLink()
			.setNext(CSS_DATADIR_LINK)
			.setNext(new AbstractPathProvider.PropertiesLink("css.cacheSsh", "/cache/ssh"))
			.setNext(CSS_SEPARATOR_LINK)
			.setNext(new AbstractPathProvider.PropertiesLink("css.ssh.KnownHostsListFile", "KnownHosts.txt"));
	/**
	 * Same directory as CSS_SSH_CHAIN, but it ends in a separator instead of the file name.
	 */
	AbstractPathProvider.ChainLink CSS_SSHDIR_CHAIN = new AbstractPathProvider.ChainLink()
			.setNext(CSS_DATADIR_LINK)
			.setNext(new AbstractPathProvider.PropertiesLink("css.cacheSsh", "/cache/ssh"))
			.setNext(CSS_SEPARATOR_LINK);

}
